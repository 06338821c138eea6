/**
 * Tags this package with the SearchPlugIn package annotation.
 */
@SearchPlugIn
package com.valrerio.creater.data.listsearch.searchplugin.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
