/**
 * Marks this package with SearchPlugIn from the core annotation library.
 */
@SearchPlugIn
package com.valrerio.creater.right;

import com.valrerio.core.sys.annotation.SearchPlugIn;
