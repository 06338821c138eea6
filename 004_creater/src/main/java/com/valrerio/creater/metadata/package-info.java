/**
 * Marks the whole metadata package with the SearchPlugIn annotation.
 */
@SearchPlugIn
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.annotation.SearchPlugIn;
