/*
 * Splits a string into tokens divided by whitespace or a separator character, optionally wrapped
 * in a quote character that is stripped from the result. Each nextToken call consumes one token
 * plus the whitespace and at most one separator after it, records the token's span, and returns
 * false once the input is used up. getCurrentToken then cuts that span from the source. Empty
 * tokens, a missing closing quote and text glued to a closing quote raise
 * IllegalArgumentException.
 */
package com.valrerio.core.sys.impl;

import java.text.MessageFormat;

/**
 * 表示字符分析的帮助类。
 */
public final class TokenizerHelper {

    private String strSource;
    private char[] str;
    private int strLen;
    private char quoteChar;
    private char argSeparator;

    private int charIndex;
    private int currentTokenIndex, currentTokenLength;
    private boolean foundSeparator;

    /**
     * 初始化分析器的帮助类。
     * @param str
     * @param quote
     * @param separator
     */
    public TokenizerHelper(String str,char quote,char separator){
        this.initialize(str, quote, separator);
    }

    private void initialize(String str, char quote, char separator){
        this.strSource = str;
        this.str = str == null ? new char[0] : str.toCharArray();
        this.quoteChar = quote;
        this.strLen = str == null ? 0 : str.length();
        this.currentTokenIndex=-1;
        this.argSeparator=separator;

        // charIndex starts at zero as a field default, so this skips leading whitespace once; a
        // string of only spaces leaves nothing, and the first nextToken returns false.
        for (; this.charIndex < this.strLen; ++this.charIndex)
            if (!Character.isWhitespace(this.str[this.charIndex]))
                break;
    }

    private boolean nextToken(boolean allowQuotedToken,char separator){
        this.currentTokenIndex=-1;
        this.foundSeparator=false;
        if(this.charIndex>=this.strLen)
            return false;
        char c = this.str[this.charIndex];
        int num1=0;
        // An opening quote counts only at the start of a token and only when quoting is allowed;
        // elsewhere the quote character is ordinary text, so a"b stays one token.
        if (allowQuotedToken && c == this.quoteChar){
            ++num1;
            ++this.charIndex;
        }
        int index = this.charIndex;
        int num2= 0;
        for (; this.charIndex < this.strLen; ++this.charIndex){
            c = this.str[this.charIndex];
            if (num1 > 0){
                if (c == this.quoteChar){
                    --num1;
                    if (num1 != 0)
                        ++num2;
                    else {
                        // 跳过右引号后结束当前令牌
                        ++this.charIndex;
                        break;
                    }
                }
                else
                    ++num2;
            }
            else
                if (Character.isWhitespace(c) || c==separator){
                    if(c==separator)
                        this.foundSeparator = true;
                    break;
                }
                else
                        ++num2;
        }
        if (num1 > 0)
            throw new IllegalArgumentException(MessageFormat.format("分析“{0}”时遇到缺少右引号的情况。", this.strSource));
        this.scanToNextToken(separator);
        // The span is stored only after scanToNextToken succeeds, so if it throws, getCurrentToken
        // keeps returning null.
        this.currentTokenIndex = index;
        this.currentTokenLength = num2;
        // The span of a quoted token excludes both quotes, so an empty quoted pair has length 0
        // and is rejected here, as is a token that starts with the separator.
        if (this.currentTokenLength < 1)
            this.throwEmptyToken();
        return true;
    }

    private void scanToNextToken(char separator){
        if (this.charIndex >= this.strLen)
            return;
        char c = this.str[this.charIndex];
        if(c !=separator && !Character.isWhitespace(c))
            throw new IllegalArgumentException(MessageFormat.format("分析“{1}”时在位置 {0} 处遇到额外数据。", this.charIndex, this.strSource));
        int num=0;
        while (this.charIndex < this.strLen){
            c = this.str[this.charIndex];
            // Counting separators lets one separator pass between tokens, while a second one, even
            // with spaces between as in a, ,b, is an empty token.
            if (c == separator){
                this.foundSeparator = true;
                ++num;
                ++this.charIndex;
                if (num > 1)
                    this.throwEmptyToken();
            }
            else if (!Character.isWhitespace(c))
                break;
            else
                ++this.charIndex;
        }
        // A separator as the last non-space character, as in a,b, is rejected because no token can
        // follow it.
        if (num > 0 && this.charIndex >= this.strLen)
            this.throwEmptyToken();
    }

    private void throwEmptyToken(){
        throw new IllegalArgumentException(MessageFormat.format("分析“{1}”时在位置 {0} 处遇到空标记", this.charIndex, this.strSource));
    }

    /**
     * 获取当前令牌定义的子字符串。
     * @return
     */
    public String getCurrentToken(){
        // Null before the first nextToken, after a call that returns false or throws, and for a
        // null input string.
        if (this.currentTokenIndex < 0)
            return null;
        return this.strSource.substring(this.currentTokenIndex, this.currentTokenIndex + this.currentTokenLength);
    }

    /**
     * 返回一个值表示分析器是否找到了分隔符。
     * @return
     */
    public final boolean isFoundSeparator(){
        return this.foundSeparator;
    }

    /**
     * 尝试获取下一个字符串令牌。
     * @return
     */
    public boolean nextToken() {
        return this.nextToken(false);
    }

    /**
     * 尝试获取下一个字符串令牌，可指定是否允许带引号的令牌。
     * @param allowQuotedToken
     * @return
     */
    public boolean nextToken(boolean allowQuotedToken){
        return this.nextToken(allowQuotedToken, argSeparator);
    }
}
