/**
 * Marks this package with SearchPlugIn, an annotation from core sys.
 */
@SearchPlugIn
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
