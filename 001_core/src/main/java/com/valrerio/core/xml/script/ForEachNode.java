/*
 * Repeats its contents once per element of a collection expression, binding the element and its
 * position under the item and index names, and wraps the output in optional open and close text
 * with a separator between items. Each pass runs against a PrefixedContext over the caller's
 * context, so bindings and text go straight to the shared context while the separator is written
 * only in front of non-blank text.
 */
package com.valrerio.core.xml.script;

import com.valrerio.core.toolkit.StringKit;

public class ForEachNode implements ScriptNode {

    /**
     * Besides the plain item and index names, each pass binds unique names such as __frch_item_2
     * for position 2.
     */
    private static final String ITEM_PREFIX = "__frch_";

    private String collectionExpression;

    private ScriptNode contents;

    private String index;

    private String item;

    private String open;

    private String close;

    private String separator;

    public ForEachNode(ScriptNode contents, String collectionExpression,
                       String index, String item, String open, String close,
                       String separator) {
        this.collectionExpression = collectionExpression;
        this.contents = contents;
        this.open = open;
        this.close = close;
        this.separator = separator;
        // Null index or item names fall back to "index" and "item".
        this.index = StringKit.nullToDefault(index, "index");
        this.item = StringKit.nullToDefault(item, "item");
    }

    private static String itemizeItem(String item, int i) {
        return ITEM_PREFIX + item + "_" + i;
    }

    public boolean apply(ScriptContext context) {
        Iterable<?> iterable = context.evaluateIterable(collectionExpression,
                context);
        // An empty collection produces nothing, not even open or close; the collection must allow
        // iterator() to be called again, as the loop below does.
        if (!iterable.iterator().hasNext()) {
            return true;
        }
        boolean first = true;
        applyOpen(context);
        int i = 0;
        for (Object var : iterable) {
            ScriptContext oldContext = context;
            // The first emitting pass gets an empty prefix and later ones the separator, or none
            // if separator is null.
            if (first) {
                context = new PrefixedContext(context, "");
            } else if (separator != null) {
                context = new PrefixedContext(context, separator);
            } else {
                context = new PrefixedContext(context, "");
            }
            // The index is bound to the zero-based position i.
            applyIndex(context, i, i);
            applyItem(context, var, i);
            contents.apply(context);
            // first stays true until a pass writes non-blank text, so elements that emit nothing
            // add no separator: with separator "," and pass outputs "", "b", "c" the result is
            // "b,c".
            if (first) {
                first = !((PrefixedContext) context).isPrefixApplied();
            }
            // Both bindings are removed after each pass, so neither is left in the shared context
            // after the loop.
            removeIndex(context, i);
            removeItem(context, i);
            context = oldContext;
            i++;
        }
        // open and close go to the outer context, so no separator is ever written before them.
        applyClose(context);
        return true;
    }

    private void applyIndex(ScriptContext context, Object value, int i) {
        if (index != null) {
            context.bind(index, value);
            context.bind(itemizeItem(index, i), value);
        }
    }

    private void applyItem(ScriptContext context, Object value, int i) {
        if (item != null) {
            context.bind(item, value);
            context.bind(itemizeItem(item, i), value);
        }
    }

    private void removeIndex(ScriptContext context, int i) {
        if (index != null) {
            context.remove(index);
            context.remove(itemizeItem(index, i));
        }
    }

    private void removeItem(ScriptContext context, int i) {
        if (item != null) {
            context.remove(item);
            context.remove(itemizeItem(item, i));
        }
    }

    private void applyOpen(ScriptContext context) {
        if (open != null) {
            context.append(open);
        }
    }

    private void applyClose(ScriptContext context) {
        if (close != null) {
            context.append(close);
        }
    }

    public String toString() {
        return "<for collection=\"" + collectionExpression + "\" index=\""
                + index + "\" item=\"" + item + "\" open=\"" + open
                + "\" separator=\"" + separator + "\" close=\"" + close + "\">"
                + contents.toString() + "</for>";
    }

    /**
     * Forwards bindings, lookups and content to the delegate, passing null as its own store, and
     * writes the prefix once, ahead of the first non-blank text appended through it.
     */
    private static class PrefixedContext extends ScriptContext {
        private ScriptContext delegate;

        private String prefix;

        private boolean prefixApplied;

        PrefixedContext(ScriptContext delegate, String prefix) {
            super(delegate.getExpressionEvaluator(), null);
            this.delegate = delegate;
            this.prefix = prefix;
            this.prefixApplied = false;
        }

        boolean isPrefixApplied() {
            return prefixApplied;
        }

        public void bind(String name, Object value) {
            delegate.bind(name, value);
        }

        public Object get(String name) {
            return delegate.get(name);
        }

        public boolean remove(String name) {
            return delegate.remove(name);
        }

        public void append(String text) {
            // Blank text passes through without using up the prefix.
            if (!prefixApplied && text != null
                    && text.trim().length() > 0) {
                delegate.append(prefix);
                prefixApplied = true;
            }
            delegate.append(text);
        }

        public String getContent() {
            return delegate.getContent();
        }
    }

}
