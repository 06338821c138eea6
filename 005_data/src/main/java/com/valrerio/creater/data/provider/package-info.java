/**
 * Puts the SearchPlugIn annotation on the whole provider package.
 */
@SearchPlugIn
package com.valrerio.creater.data.provider;

import com.valrerio.core.sys.annotation.SearchPlugIn;
