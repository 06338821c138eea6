/**
 * Package-level SearchPlugIn annotation over the search implementations declared here.
 */
@SearchPlugIn
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
