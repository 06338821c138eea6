/*
 * Supplies an article's name and content; knowInputParameter hands it the input row.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DataRow;

public interface IArticleSource {
    String getName();
    String getContent();
    void knowInputParameter(DataRow row);
}
