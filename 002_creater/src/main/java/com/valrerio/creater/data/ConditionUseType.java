/*
 * Enumerates seven kinds of condition use, from True through ModuleCreator.
 */
package com.valrerio.creater.data;

public enum ConditionUseType {
    True,
    Post,
    OutputType,
    Style,
    QueryString,
    StyleStartsWith,//样式和指定的StyleStartTags开始的样式符合
    ModuleCreator,
}
