/*
 * Holds one replacement rule: the text to find, the text to put in its place, and which occurrence
 * to change. ReplaceTextDisplayConfig applies these items in list order.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * @desc： 替代元素
 */
public class ReplaceItem extends BaseCopyConfig<ReplaceItem>{
    /**
     * Declared default ALL. The values FIRST and LAST limit the change to a single occurrence.
     */
    @SimpleAttribute(defaultValue = "ALL")
    private ReplaceStrategyEnum replaceAt;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String oldText;

    /**
     * A null value is treated as an empty string by ReplaceTextDisplayConfig, which deletes the
     * matched text.
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String newText;

    

    /**
	 * @return the replaceAt
	 */
	public final ReplaceStrategyEnum getReplaceAt() {
		return replaceAt;
	}

	/**
	 * @return the oldText
	 */
	public final String getOldText() {
		return oldText;
	}

	/**
	 * @return the newText
	 */
	public final String getNewText() {
		return newText;
	}

	
	/**
	 * Compares all three fields by value, so two configurations holding equal item lists are equal
	 * as a whole.
	 */
	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReplaceItem that = (ReplaceItem) o;
        return replaceAt == that.replaceAt &&
                Objects.equals(oldText, that.oldText) &&
                Objects.equals(newText, that.newText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(replaceAt, oldText, newText);
    }
}
