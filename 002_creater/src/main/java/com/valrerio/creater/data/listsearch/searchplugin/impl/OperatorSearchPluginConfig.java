/*
 * Maps one configured comparison operator, plus optional linked fields, to a list search object
 * for a field. createListSearch first settles the effective control, where the strategy's control
 * wins over the passed one. It also reads an optional date format from a
 * DefaultSearchStrategyConfig extension. It then switches on the comparator and refines the choice
 * by control and data type. For Contains, linked nick names are resolved through getFieldInfo,
 * which needs the indexer that createObject stored; copy, equals and hashCode all work on the
 * comparator and the linked-field list.
 */
package com.valrerio.creater.data.listsearch.searchplugin.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.DateTimeFormat;
import com.valrerio.creater.data.DefaultSearchExtension;
import com.valrerio.creater.data.DefaultSearchStrategyConfig;
import com.valrerio.creater.data.listsearch.BaseListSearch;
import com.valrerio.creater.data.listsearch.DefaultDateFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongGreatEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongGreatSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongLessEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultDateLongLessSearch;
import com.valrerio.creater.data.listsearch.DefaultDateRangeFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultEmptyOrNotEmptySearch;
import com.valrerio.creater.data.listsearch.DefaultEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultGreatEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultGreatSearch;
import com.valrerio.creater.data.listsearch.DefaultIncludeSearch;
import com.valrerio.creater.data.listsearch.DefaultLessEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultLessSearch;
import com.valrerio.creater.data.listsearch.DefaultLikeSearch;
import com.valrerio.creater.data.listsearch.DefaultLongDateFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultLongDateRangeFormatSearch;
import com.valrerio.creater.data.listsearch.DefaultMultiOptionNoValueSearch;
import com.valrerio.creater.data.listsearch.DefaultMultiOptionValueSearch;
import com.valrerio.creater.data.listsearch.DefaultNotEqualSearch;
import com.valrerio.creater.data.listsearch.DefaultNotIncludeSearch;
import com.valrerio.creater.data.listsearch.DefaultNotLikeSearch;
import com.valrerio.creater.data.listsearch.DefaultNullOrNotNullSearch;
import com.valrerio.creater.data.listsearch.DefaultRangeSearch;
import com.valrerio.creater.data.listsearch.ListSearchCollection;
import com.valrerio.creater.data.listsearch.MonthSelectSearch;
import com.valrerio.creater.data.listsearch.MultipleLikeSearch;
import com.valrerio.creater.data.listsearch.SwitchSearch;
import com.valrerio.creater.data.listsearch.searchplugin.annotation.SearchPluginConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.ISearchStrategy;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.right.ComparatorEnum;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

@SearchPluginConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2021-5-31",
        author = "dev",
        description = "基于操作符的搜索策略")
public class OperatorSearchPluginConfig extends BaseSearchPluginConfig implements IObjectStoreAndCopy<OperatorSearchPluginConfig> {

    /**
     * This operator selects the branch in createListSearch. It must be set before use, since a
     * switch on a null enum throws NullPointerException.
     */
    @SimpleAttribute
    private ComparatorEnum comparator;

    /**
     * Nick names of other fields that Contains searches together with the main field. The
     * annotations map it as a list of NickName elements inside a LinkedOtherFields tag, collected
     * into an ArrayList.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "LinkedOtherFields")
    @SimpleElement(namespaceType = NamespaceType.DataNew,
            objectType = String.class, isMultiple = true, collectionType = ArrayList.class,
            localName = "NickName")
    private List<String> linkFields;

    @Override
    protected BaseListSearch createListSearch(
            ListSearchCollection listSearchCollection, IFieldInfoEx fieldInfo, ControlType controlType) {

        DbDataType dataType = fieldInfo.getDataType();
        ISearchStrategy searchStrategy = fieldInfo.getSearchStrategy();

        // Starts from the passed control and stays null if none was passed and the strategy gives
        // none. The cases that call isDateType on it need it to be non-null.
        ControlType searchControl = controlType;

        if (searchStrategy != null && searchStrategy.getControl() != null) {
            searchControl = searchStrategy.getControl();
        }

        // Empty unless the strategy casts to DefaultSearchStrategyConfig and its extensions are
        // non-null, since Optional.map turns a null result into an empty Optional. Only its date
        // format is used below.
        Optional<DefaultSearchExtension> defaultSearchExtension = ObjectKit
                .castOptional(searchStrategy, DefaultSearchStrategyConfig.class)
                .map(DefaultSearchStrategyConfig::getExtensions);
        switch (this.comparator) {
            case IsNull:
                return new DefaultNullOrNotNullSearch(false);
            case IsNotNull:
                return new DefaultNullOrNotNullSearch(true);
            // Only strings can be empty, so other data types fall back to a null check. IsNotEmpty
            // mirrors this with the flag true.
            case IsEmpty:
                if (MetaDataUtil.isString(dataType)) {
                    return new DefaultEmptyOrNotEmptySearch(false);
                } else {
                    return new DefaultNullOrNotNullSearch(false);
                }
            case IsNotEmpty:
                if (MetaDataUtil.isString(dataType)) {
                    return new DefaultEmptyOrNotEmptySearch(true);
                } else {
                    return new DefaultNullOrNotNullSearch(true);
                }
            case Equals:
                // The default precision is Date for a Date control and Second for a DateTime
                // control; a non-null extension date format replaces it. Example: a DateTime
                // control on a Long column with no extension gives
                // DefaultLongDateFormatSearch(Second).
                if (searchControl == ControlType.Date
                        || searchControl == ControlType.DateTime) {
                    DateTimeFormat dateFormat = searchControl == ControlType.Date
                            ? DateTimeFormat.Date : DateTimeFormat.Second;

                    if (defaultSearchExtension.isPresent() && defaultSearchExtension.get().getDateFormat() != null) {
                        dateFormat = defaultSearchExtension.get().getDateFormat();
                    }
                    if (dataType == DbDataType.Long) {
                        return new DefaultLongDateFormatSearch(dateFormat);
                    } else {
                        return new DefaultDateFormatSearch(dateFormat);
                    }
                } else if (searchControl == ControlType.CheckBox) {
                    return new SwitchSearch(false);
                } else if (dataType == DbDataType.Date) {
                    return new DefaultDateFormatSearch(DateTimeFormat.Date);
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.Equals);
                }
                return new DefaultEqualSearch();
            case NotEquals:
                // Same selection as Equals, with the negation flag set to true. The date branch is
                // chosen here by isDateType rather than by explicit Date and DateTime checks.
                if (searchControl.isDateType()) {
                    DateTimeFormat dateFormat = searchControl == ControlType.Date
                            ? DateTimeFormat.Date : DateTimeFormat.Second;

                    if (defaultSearchExtension.isPresent() && defaultSearchExtension.get().getDateFormat() != null) {
                        dateFormat = defaultSearchExtension.get().getDateFormat();
                    }

                    if (dataType == DbDataType.Long) {
                        return new DefaultLongDateFormatSearch(true, dateFormat);
                    } else {
                        return new DefaultDateFormatSearch(true, dateFormat);
                    }
                } else if (searchControl == ControlType.CheckBox) {
                    return new SwitchSearch(true);
                } else if (dataType == DbDataType.Date) {
                    return new DefaultDateFormatSearch(true, DateTimeFormat.Date);
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.NotEquals);
                }
                return new DefaultNotEqualSearch();
            case GreatThan:
                // The date-long comparison is used only when a date control sits on a Long column;
                // a date control on any other data type gets the generic search. The three cases
                // after this one follow the same pattern.
                if (searchControl.isDateType() && dataType == DbDataType.Long) {
                    return new DefaultDateLongGreatSearch();
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.GreatThan);
                }
                return new DefaultGreatSearch();
            case GreatEqualThan:
                if (searchControl.isDateType() && dataType == DbDataType.Long) {
                    return new DefaultDateLongGreatEqualSearch();
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.GreatEqualThan);
                }
                return new DefaultGreatEqualSearch();
            case LessThan:
                if (searchControl.isDateType() && dataType == DbDataType.Long) {
                    return new DefaultDateLongLessSearch();
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.LessThan);
                }
                return new DefaultLessSearch();
            case LessEqualThan:
                if (searchControl.isDateType() && dataType == DbDataType.Long) {
                    return new DefaultDateLongLessEqualSearch();
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.LessEqualThan);
                }
                return new DefaultLessEqualSearch();
            case Contains:
                // The flag pairs tell the like forms apart: (true, true) here, (true, false) for
                // StartWith and (false, true) for EndWith. The NotLike cases use the same pairs.
                DefaultLikeSearch likeSearch = new DefaultLikeSearch(true, true);
                // With linked fields, the main field and each usable linked field go into one
                // MultipleLikeSearch, all sharing this same likeSearch instance.
                if (CollectionKit.isNotEmpty(this.linkFields)) {
                    MultipleLikeSearch res = new MultipleLikeSearch();
                    res.putField(fieldInfo, likeSearch);

                    for (String field : this.linkFields) {
                        // Names that do not resolve, do not cast to IFieldInfoEx, or are not
                        // FieldKind.Data are skipped without error. For linkFields [a, b] where b
                        // is unknown, the result holds the main field and a only.
                        IFieldInfo linkField = getFieldInfo(field);
                        if (linkField != null) {
                            IFieldInfoEx cast = ObjectKit.cast(linkField, IFieldInfoEx.class);
                            if (cast != null && cast.getKind() == FieldKind.Data) {
                                res.putField(cast, likeSearch);
                            }
                        }
                    }

                    return res;
                }

                // With no linked fields, the single-field like search is returned as is.
                return likeSearch;
            case NotContains:
                return new DefaultNotLikeSearch(true, true);
            case StartWith:
                return new DefaultLikeSearch(true, false);
            case NotStartWith:
                return new DefaultNotLikeSearch(true, false);
            case EndWith:
                return new DefaultLikeSearch(false, true);
            case NotEndWith:
                return new DefaultNotLikeSearch(false, true);
            case Between:
                // Between picks its range format the same way Equals picks its format, and Long
                // columns get the Long range variant. NotBetween repeats this with the negation
                // flag true.
                if (searchControl.isDateType()) {
                    DateTimeFormat dateFormat = searchControl == ControlType.Date
                            ? DateTimeFormat.Date : DateTimeFormat.Second;

                    if (defaultSearchExtension.isPresent() && defaultSearchExtension.get().getDateFormat() != null) {
                        dateFormat = defaultSearchExtension.get().getDateFormat();
                    }

                    if (dataType == DbDataType.Long) {
                        return new DefaultLongDateRangeFormatSearch(dateFormat);
                    } else {
                        return new DefaultDateRangeFormatSearch(dateFormat);
                    }
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.Between);
                }

                // Controls that are neither date nor month get a plain range search: false here,
                // against true for NotBetween.
                return new DefaultRangeSearch(false);
            case NotBetween:
                if (searchControl.isDateType()) {
                    DateTimeFormat dateFormat = searchControl == ControlType.Date
                            ? DateTimeFormat.Date : DateTimeFormat.Second;

                    if (defaultSearchExtension.isPresent() && defaultSearchExtension.get().getDateFormat() != null) {
                        dateFormat = defaultSearchExtension.get().getDateFormat();
                    }

                    if (dataType == DbDataType.Long) {
                        return new DefaultLongDateRangeFormatSearch(true, dateFormat);
                    } else {
                        return new DefaultDateRangeFormatSearch(true, dateFormat);
                    }
                } else if (searchControl == ControlType.MonthSelect) {
                    return new MonthSelectSearch(fieldInfo, ComparatorEnum.NotBetween);
                }
                return new DefaultRangeSearch(true);
            case In:
                // In and NotIn test the passed controlType, not the strategy's override.
                // Multi-value controls get option-value searches; others get include or
                // not-include searches.
                if (MetaDataUtil.hasMultipleValue(controlType)) {
                    return new DefaultMultiOptionValueSearch();
                } else {
                    return new DefaultIncludeSearch();
                }
            case NotIn:
                if (MetaDataUtil.hasMultipleValue(controlType)) {
                    return new DefaultMultiOptionNoValueSearch();
                } else {
                    return new DefaultNotIncludeSearch();
                }
        }
        // Reached only for a comparator with no case above; the caller then receives null.
        return null;
    }

    public final ComparatorEnum getComparator() {
        return this.comparator;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this config and its equals and
     * hashCode.
     */
    public List<String> getLinkFields() {
        return this.linkFields;
    }

    @Override
    public OperatorSearchPluginConfig copy() {
        try {
            OperatorSearchPluginConfig res = (OperatorSearchPluginConfig) super.clone();

            // super.clone is shallow, so the list reference the clone would share is replaced with
            // the result of CopyUtils.copyCollection. The enum comparator can be shared as is.
            res.linkFields = CopyUtils.copyCollection(this.linkFields);

            return res;
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OperatorSearchPluginConfig that = (OperatorSearchPluginConfig) o;
        // Equality covers only comparator and linkFields, not the inherited indexer. List order
        // counts, because List.equals compares element by element in order.
        return comparator == that.comparator &&
                Objects.equals(linkFields, that.linkFields);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the equals and hashCode
        // contract.
        return Objects.hash(comparator, linkFields);
    }
}
