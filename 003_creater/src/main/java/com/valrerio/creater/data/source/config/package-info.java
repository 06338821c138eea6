/**
 * Applies the SearchPlugIn annotation to this whole configuration package.
 */
@SearchPlugIn
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.annotation.SearchPlugIn;
