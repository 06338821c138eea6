/*
 * Picks the parser that handles a given upload path. Registered parsers are tried in ascending
 * priority order, and the first whose couldParse accepts the path wins. A hard-disk parser is the
 * fallback when none accepts it. The registry is static and shared: reload replaces it wholesale,
 * and deleteUnUsedFiles asks every registered parser, and then the fallback, to clear unused
 * files.
 */
package com.valrerio.creater.data;

import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public final class UploadPathParserFactory {

    private static final UploadPathParserFactory INSTANCE = new UploadPathParserFactory();

    /**
     * Kept outside the parser set, so reload never removes it. getUploadPathParser returns it
     * whenever no registered parser accepts the path.
     */
    private static final IUploadPathParser DEFAULT = new HardDiskUploadPathParser();

    // 按优先级排序的解析器集合
    private static final Set<IUploadPathParser> parsers = new TreeSet<>(new Comparator<IUploadPathParser>() {
        @Override
        public int compare(IUploadPathParser o1, IUploadPathParser o2) {
            // Lower getPriority values sort first, so they are tried first.
            int result = Integer.valueOf(o1.getPriority()).compareTo(o2.getPriority());
            if (result != 0 || o1 == o2) {
                return result;
            }
            // A TreeSet treats a comparison of 0 as a duplicate. This tie-break keeps two
            // different parsers that share a priority. The o1 == o2 case above returns 0, so
            // registering the same instance twice keeps it once.
            return Integer.compare(System.identityHashCode(o1), System.identityHashCode(o2));
        }
    });

    private UploadPathParserFactory() {

    }

    public static UploadPathParserFactory getInstance() {
        return INSTANCE;
    }


    /**
     * Clears before adding, so parsers from earlier calls are dropped. reload() with no arguments
     * passes an empty array rather than null, and it also leaves the set empty.
     */
    public static synchronized void reload(IUploadPathParser... parser) {
        parsers.clear();
        if (parser == null) {
            return;
        }
        Collections.addAll(parsers, parser);
    }


    public static synchronized void deleteUnUsedFiles() {
        for (IUploadPathParser parser : parsers) {
            parser.clearUnUsed();
        }
        DEFAULT.clearUnUsed();
    }


    /**
     * The parser set is walked in priority order. With parsers of priority 1 and 5 that both
     * accept the path, the priority 1 parser is returned.
     */
    public IUploadPathParser getUploadPathParser(String path) {
        for (IUploadPathParser parser : parsers) {
            if (parser.couldParse(path)) {
                return parser;
            }
        }
        return DEFAULT;
    }

}
