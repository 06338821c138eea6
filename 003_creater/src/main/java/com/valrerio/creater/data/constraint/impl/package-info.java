/**
 * Puts the SearchPlugIn annotation on the package that holds these constraint creators.
 */
@SearchPlugIn
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.annotation.SearchPlugIn;
