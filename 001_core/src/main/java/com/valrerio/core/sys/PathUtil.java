package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

///<summary>路径工具。</summary>
public final class PathUtil {
    private PathUtil() {

    }

    ///<summary>合并。</summary>
    ///<param name="paths">路径列表。</param>
    ///<return>完整路径。</return>
    public static String combine(String... paths) {
        // Passing no parts gives null rather than an empty string.
        if (paths == null || paths.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        String spliter = File.separator;
        String path = paths[0];
        // The first part is only checked against File.separator; with "/" as the separator, "root"
        // becomes "root/".
        if (!path.endsWith(spliter)) {
            path += spliter;
        }
        builder.append(path);

        for (int index = 1; index < paths.length; index++) {
            path = paths[index];
            // Later parts lose one leading slash or backslash, and all but the last get exactly
            // one trailing separator. Example with "/": combine("root", "/sub\\", "f.txt") gives
            // "root/" + "sub/" + "f.txt" = "root/sub/f.txt".
            if (path.startsWith("\\") || path.startsWith("/")) {
                path = path.substring(1);
            }

            if (index != paths.length - 1) {
                if (path.endsWith("\\") || path.endsWith("/")) {
                    path = path.substring(0, path.length() - 1) + spliter;
                } else {
                    path += spliter;
                }
            }
            builder.append(path);
        }

        return builder.toString();
    }

    ///<summary>搜索文件。</summary>
    ///<param name="folder">文件夹。</param>
    ///<param name="pattern">搜索条件。</param>
    ///<return>文件。</return>
    public static List<File> searchFiles(File folder, final String pattern) {
        AssertKit.notNull(folder);
        AssertKit.notEmpty(pattern);

        // Wildcards become regex, "*" to ".*" and "?" to ".?". Other characters keep their regex
        // meaning, so "*.xml" becomes ".*.xml", where the dot matches any character.
        Pattern re = Pattern.compile(pattern.replace("*", ".*").replace("?", ".?"));
        return searchFiles(folder, re);
    }

    ///<summary>搜索文件。</summary>
    ///<param name="folder">文件夹。</param>
    ///<param name="re">搜索条件。</param>
    ///<return>文件。</return>
    private static List<File> searchFiles(File folder, final Pattern re) {
        File[] subFolders = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Directories are always kept so the search can descend into them. Files must
                // match the whole name, since matches() needs a full match.
                return pathname.isDirectory() || pathname.isFile() && re.matcher(pathname.getName()).matches();
            }
        });

        List<File> result = new ArrayList<File>();
        // listFiles returns null for an unreadable folder or a non-directory, which gives an empty
        // list.
        if (subFolders != null) {
            for (File subFile : subFolders) {
                if (subFile.isFile()) {
                    result.add(subFile);
                } else {
                    // Matches from subfolders are appended in listing order, giving one flat list.
                    result.addAll(searchFiles(subFile, re));
                }
            }
        }

        return result;
    }

    ///<summary>获取数据流。</summary>
    ///<param name="url">路径。</param>
    ///<return>流。</return>
    public static InputStream getStream(String url) {
        AssertKit.notEmpty(url);

        InputStream in = null;
        if (url.startsWith("resource://")) {
            String path = url.substring(11);
            in = PathUtil.class.getResourceAsStream(path);
        } else if (url.startsWith("file://")) {
            String path = url.substring(7);
            try {
                in = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                in = null;
            }
        }
        // Unknown prefixes, missing resources and missing files all leave null here, so the
        // assertion fails with the address in its message. The caller must close the returned
        // stream.
        AssertKit.notNull(in, String.format("%s不是有效的地址，无法获取对应的stream资源", url));

        return in;
    }
}
