/**
 * Marks this package with SearchPlugIn for plug-in discovery.
 */
@SearchPlugIn
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
