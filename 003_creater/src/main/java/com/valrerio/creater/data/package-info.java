/**
 * Applies the core SearchPlugIn annotation to the whole data package.
 */
@SearchPlugIn
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SearchPlugIn;
