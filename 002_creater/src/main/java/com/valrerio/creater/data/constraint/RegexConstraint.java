/*
 * Reports the stored message when a non-empty value contains no match of the pattern. One
 * constructor compiles a string pattern; the other takes an already compiled Pattern.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.util.regex.Pattern;

/**
 * 正则表达式约束
 */
public class RegexConstraint
        extends BaseConstraint {
    private String message;

    private Pattern pattern;

    public RegexConstraint(IFieldInfo field, String msg, String pattern) {

        super(field);
        // Compiling here means an invalid expression throws PatternSyntaxException when the
        // constraint is built, not when it checks a value.
        this.pattern = Pattern.compile(pattern);
        this.message = msg;
    }

    public RegexConstraint(IFieldInfo field, String msg, Pattern pattern) {

        super(field);
        this.pattern = pattern;
        this.message = msg;
    }

    public final String getMessage() {

        return message;
    }

    public final Pattern getPattern() {

        return pattern;
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {

        if (Strings.isNullOrEmpty(value)) {
            return null;
        }

        // find accepts a match anywhere in the value, so the unanchored pattern \d passes "ab1". A
        // pattern must use ^ and $ to test the whole value.
        return !pattern.matcher(value).find() ? createErrorObject(message) : null;
    }
}
