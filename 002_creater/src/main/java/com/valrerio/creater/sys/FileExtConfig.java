/*
 * Parses an extension spec into an allow set, or into a reject set when the spec starts with "[",
 * and answers whether a given extension passes. Extensions are lower-cased both when parsed and
 * when matched. When a plain spec equals one CommonExtType list exactly, that type is recorded as
 * allowType.
 */
package com.valrerio.creater.sys;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileExtConfig {
    /**
     * Each match is a dot followed by word characters. For example, ".jpg.gif.jpeg" yields ".jpg",
     * ".gif" and ".jpeg".
     */
    private static Pattern fExpr = Pattern.compile("(\\.\\w+)");
    /**
     * Static fields initialize in declaration order, and fExpr is declared first, so the pattern
     * exists before these parse calls run.
     */
    public static final FileExtConfig Image = parse(".jpg.gif.jpeg");
    public static final FileExtConfig NoExecute = parse("[.exe.bat.com]");
    private HashSet<String> allow;
    private HashSet<String> reject;
    private CommonExtType allowType = CommonExtType.OTHER;

    private FileExtConfig() {
        this.allow = new HashSet<>();
        this.reject = new HashSet<>();
    }

    public static FileExtConfig parse(String input) {
        FileExtConfig result = new FileExtConfig();
        result.parseExt(input);
        return result;
    }

    // Input wrapped in "[...]" lists rejected extensions; otherwise it lists allowed ones
    private void parseExt(String input) {
        Matcher match = fExpr.matcher(input);
        if (!input.startsWith("[")) {
            for (CommonExtType extType : CommonExtType.values()) {
                // This is a whole-string comparison, taken in enum order with the first match
                // winning. ".bmp,.jpg,.png" gives IMAGE1, but ".jpg,.png" or a reordered list
                // matches no type.
                if (extType.getExtStr().equals(input.toLowerCase())) {
                    this.allowType = extType;
                    break;
                }
            }

            while(match.find()) {
                // The pattern has exactly one group, so this inner loop runs once for each find.
                for(int i = 1; i <= match.groupCount(); ++i) {
                    if (match.group(i) != null && !this.allow.contains(match.group(i).toLowerCase())) {
                        this.allow.add(match.group(i).toLowerCase());
                    }
                }
            }
        } else {
            while(match.find()) {
                for(int i = 1; i <= match.groupCount(); ++i) {
                    if (match.group(i) != null && !this.reject.contains(match.group(i).toLowerCase())) {
                        this.reject.add(match.group(i).toLowerCase());
                    }
                }
            }
        }

    }

    public boolean match(String ext) {
        // The allow set takes precedence. A non-empty allow set admits only its members; otherwise
        // a non-empty reject set admits anything not listed in it; with both sets empty, every
        // extension passes. For example, NoExecute.match(".EXE") is false and
        // NoExecute.match(".txt") is true. ext must be non-null and include the leading dot.
        if (!this.allow.isEmpty()) {
            return this.allow.contains(ext.toLowerCase());
        } else if (!this.reject.isEmpty()) {
            return !this.reject.contains(ext.toLowerCase());
        } else {
            return true;
        }
    }

    public CommonExtType getAllowType() {
        return this.allowType;
    }

    /**
     * This returns the internal set itself, so changes made through it change what match returns;
     * getReject does the same.
     */
    public final Set<String> getAllow() {
        return this.allow;
    }

    public final Set<String> getReject() {
        return this.reject;
    }
}
