/**
 * Carries only the package-level SearchPlugIn annotation and declares no types.
 */
@SearchPlugIn
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.annotation.SearchPlugIn;
