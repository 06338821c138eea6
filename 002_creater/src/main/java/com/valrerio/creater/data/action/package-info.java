/**
 * Marks the whole com.valrerio.creater.data.action package with the SearchPlugIn annotation.
 */
@SearchPlugIn
package com.valrerio.creater.data.action;

import com.valrerio.core.sys.annotation.SearchPlugIn;
