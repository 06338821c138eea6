/**
 * Marks the package holding the attribute classes with SearchPlugIn.
 */
@SearchPlugIn
package com.valrerio.creater.data.location.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
