/**
 * Puts the SearchPlugIn marker on the package holding DataSetObjectSerializer.
 */
@SearchPlugIn
package com.valrerio.creater.data.serializer;

import com.valrerio.core.sys.annotation.SearchPlugIn;
