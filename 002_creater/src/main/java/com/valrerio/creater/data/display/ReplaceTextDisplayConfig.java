/*
 * A decorating display that rewrites text already produced by an earlier display step, passed in
 * as linkedValue. Each ReplaceItem is applied in list order, and each result feeds the next item.
 * Earlier items can therefore create or remove matches for later ones. When either position is
 * set, only the slice between them is rewritten and then spliced back into the full text. copy
 * deep-copies the item list so copies do not share it. The format-builder accept does nothing.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc： 替换指定文本内容
 */
@ObjectContext
@DecorateDisplayConfig(createDate = "2018-08-28", namespaceType = NamespaceType.DataNew, author = "author_b",description="替换指定文本内容的display")
public class ReplaceTextDisplayConfig extends BaseCopyConfig<ReplaceTextDisplayConfig> implements IDecorateDisplay, IConfigCreator<IDecorateDisplay>,IAntiTagLangDecorateDisplay {
    /**
     * Inclusive start of the rewrite window; null means 0. It is not clamped, so values outside
     * the text make displayValue throw.
     */
    @SimpleAttribute
    private Integer startPosition;

    /**
     * Exclusive end of the rewrite window; null or any value past the text length is clamped to
     * the length.
     */
    @SimpleAttribute
    private Integer endPosition;

    @ObjectElement(isMultiple=true, localName = "ReplaceItem", namespaceType = NamespaceType.DataNew,collectionType = ArrayList.class,objectType=ReplaceItem.class)
    private List<ReplaceItem> replaceItemList;


    

    /**
	 * @return the startPosition
	 */
	public final Integer getStartPosition() {
		return startPosition;
	}

	/**
	 * @return the endPosition
	 */
	public final Integer getEndPosition() {
		return endPosition;
	}

	/**
	 * @return the replaceItemList
	 */
	public final List<ReplaceItem> getReplaceItemList() {
		return replaceItemList;
	}

	@Override
    public IDecorateDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
        // Empty or missing input yields an empty string even when items are configured.
        if (Strings.isNullOrEmpty(linkedValue)) {
            return "";
        }
        // With no list the text passes through unchanged. An empty list gives the same result,
        // because the loop simply does nothing.
        if (replaceItemList == null) {
            return linkedValue;
        }
        String content = linkedValue;
        int length = content.length();
 
        String replaceContent = content;
        boolean needReplace = false;
        int startIndex = startPosition == null ? 0 : startPosition;
        // Example: content "abcdef" (length 6), startPosition 2 and endPosition 10 give endIndex 6
        // and the window "cdef". A start above the end, or a negative bound, makes substring
        // throw.
        int endIndex = (endPosition == null) ? length : (length >= endPosition) ? endPosition : length;
        // Setting either bound alone switches to window mode; needReplace records that the slice
        // must be spliced back afterwards.
        if (startPosition != null || endPosition != null) {
            needReplace = true;
            try {
                replaceContent = content.substring(startIndex, endIndex);
            } catch (StringIndexOutOfBoundsException e) {
                throw new IllegalArgumentException("StartPosition或EndPosition配置不合法", e);
            }
        }
        ReplaceItem item = null;
        String oldText = null;
        String newText = null;
        for (ReplaceItem replaceItem : replaceItemList) {
            item = replaceItem;
            oldText = item.getOldText();
            // A null newText becomes "", so the rule deletes the matched text.
            newText = (item.getNewText()==null) ? "" : item.getNewText();
            // Items without search text are skipped rather than matching everywhere.
            if (Strings.isNullOrEmpty(oldText)) {
                continue;
            }
            switch (item.getReplaceAt()) {
                case ALL:
                    replaceContent = StringUtils.replace(replaceContent, oldText, newText);
                    break;
                case FIRST:
                	// StringUtils.replaceOnce changes only the first match, scanning from the
                	// left.
                	replaceContent = StringUtils.replaceOnce(replaceContent, oldText, newText);
                    break;
                case LAST:
                	replaceContent = replaceLast(replaceContent, oldText, newText);
                    break;
            }
        }
        
        // Splices the rewritten slice over the original window, so the total length can change.
        // Example: "abcdef" with window [2,6) and an ALL rule "d"→"XX" turns "cdef" into "cXXef",
        // giving "abcXXef".
        if (needReplace) {
            return (new StringBuilder(content)).replace(startIndex, endIndex, replaceContent).toString();
        }


        return replaceContent;
    }

    

	@Override
	public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue,
			String linkedValue) {
		return displayValue(value,field,rowValue,linkedValue);
	}

	/**
	 * Uses lastIndexOf to find the final match and replaces exactly that span. Example: "a-b-c"
	 * with "-"→"+" finds index 3 and returns "a-b+c". With no match the input is returned
	 * unchanged.
	 */
	private String replaceLast(String str, String searchString, String replacement) {
        int lastIndex = str.lastIndexOf(searchString);
        if (lastIndex == -1) {
            return str;
        }
        return (new StringBuilder(str)).replace(lastIndex, lastIndex + searchString.length(), replacement).toString();
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        // The builder's current display value, produced by an earlier step, becomes linkedValue,
        // and the rewritten text replaces it.
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider(), builder.getDisplayValue()));
    }

    

	/**
	 * The copied instance gets its own copy of the item list, so editing one copy's list cannot
	 * affect the other.
	 */
	@Override
	public ReplaceTextDisplayConfig copy(){
		ReplaceTextDisplayConfig replaceTextDisplayConfig = super.copy();
		replaceTextDisplayConfig.replaceItemList = CopyUtils.copyCollection(replaceItemList);
		return replaceTextDisplayConfig;
	}

	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {
		
	}

	/**
	 * Equality depends on both positions and on the item list, compared element by element through
	 * ReplaceItem.equals.
	 */
	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReplaceTextDisplayConfig that = (ReplaceTextDisplayConfig) o;
        return Objects.equals(startPosition, that.startPosition) &&
                Objects.equals(endPosition, that.endPosition) &&
                Objects.equals(replaceItemList, that.replaceItemList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startPosition, endPosition, replaceItemList);
    }
}
