/**
 * Puts the SearchPlugIn annotation on the whole handler configuration package.
 */
@SearchPlugIn
package com.valrerio.creater.data.handler.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
