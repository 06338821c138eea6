/**
 * Marks this package with the SearchPlugIn annotation.
 */
@SearchPlugIn
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
