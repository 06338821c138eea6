/**
 * Tags this package with SearchPlugIn, covering the display configuration classes declared here.
 */
@SearchPlugIn
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.annotation.SearchPlugIn;
