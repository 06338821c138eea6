package com.valrerio.creater.data;

import com.valrerio.core.data.MultiLanguageText;

/**
 * 错误提示文本，XML中以元素的文本内容保存，如{@code <dn:ErrorMessage>提示</dn:ErrorMessage>}
 */
public class ErrorMessage extends MultiLanguageText {
}
