/**
 * Annotates the verify package with SearchPlugIn from the core annotation package.
 */
@SearchPlugIn
package com.valrerio.creater.verify;

import com.valrerio.core.sys.annotation.SearchPlugIn;
