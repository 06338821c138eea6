/*
 * Turns a cascading combo selection into a space-separated chain of names by walking the decoder's
 * tree of RowConfigItem nodes. The level values come from the row: the field's own value first,
 * then each referenced field in configured order. Each level's value is matched against the
 * children of the previous match. The walk stops when a node has no children, when every collected
 * level has been used, or when no child matches. The format builder gets nothing.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.MultiLevelComboConfig;
import com.valrerio.creater.data.RefFieldInfo;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.data.impl.IDirectCodeDataSupport;
import com.valrerio.creater.decoder.impl.RowConfigItem;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;

@ObjectContext
@CoreDisplayConfig(createDate = "2020-12-30", namespaceType = NamespaceType.DataNew, author = "carol", description = "多级下拉显示")
public class MultiLevelComboDisplayConfig extends BaseCopyConfig<MultiLevelComboDisplayConfig> implements IDisplay, IFormatDisplayAttributeBuilderAccept, IConfigCreator<IDisplay> {

    @Override
    public IDisplay createObject(Object... objects) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // An empty value returns null, unlike the "" that most sibling displays return.
        if (ObjectKit.isEmpty(value)) return null;


        MultiLevelComboConfig multiLevelComboConfig = field.getMultiLevelComboConfig();

        // The level-1 value is read from the row by the field's nick name, not taken from the
        // value argument.
        String mainComboValue = ObjectUtil.toString(rowValue.getValue(field.getNickName()));

        StringBuilder displayName = new StringBuilder();

        //LevelComboValue
        ArrayList<String> levelOrignValueList = new ArrayList<>();

        // Index i of this list holds the value expected at level i+1.
        levelOrignValueList.add(mainComboValue);
        List<RefFieldInfo> refFieldInfos = multiLevelComboConfig.getRefFieldInfos();
        if (CollectionKit.isNotEmpty(refFieldInfos)) {
            for (RefFieldInfo refFieldInfo : refFieldInfos) {
                String levelValue = ObjectUtil.toString(rowValue.getValue(refFieldInfo.getNickName()));
                levelOrignValueList.add(levelValue);
            }
        }
        // This check runs after the level values are collected. The cast below also requires the
        // decoder to implement IDirectCodeDataSupport, or a ClassCastException is thrown.
        if (field.getDecoder() == null) {
            throw new DataNewException("多级下拉没有配置数据", field);
        }

        //联动控制级联显示级别
        Integer controlCount = levelOrignValueList.size();
        //当前下拉级别
        Integer comboLevelNow = 1;
        IDirectCodeDataSupport decoder = (IDirectCodeDataSupport) field.getDecoder();
        if (decoder.hasRows()) {
            List<RowConfigItem> rows = decoder.getRows();
            // Only the first top-level row whose value matches is used, and if none matches the
            // result is "".
            for (RowConfigItem row : rows) {
                if (StringKit.equals(row.getValue(), levelOrignValueList.get(comboLevelNow - 1))) {
                    displayName.append(row.getName());
                    comboLevelNow++;
                    //当前级别小于联动控制级别，就找下级，等于等级，找到对应名称返回
                    setLevelDisplayName(controlCount, comboLevelNow, row, displayName, levelOrignValueList);
                    break;
                }
            }
        }

        return displayName.toString();
    }

    /**
     * Each recursive call works on its own copy of comboLevelNow, and the caller breaks right
     * after the call, so the level count never has to flow back up.
     */
    private void setLevelDisplayName(Integer controlCount, Integer comboLevelNow, RowConfigItem row, StringBuilder displayName, ArrayList<String> levelOrignValueList) {
        if (row.getRowConfigItems() == null) return;
        // With two levels, the third call sees comboLevelNow 3 and returns after two names have
        // been appended.
        if (comboLevelNow > controlCount) return;
        for (RowConfigItem rowChildren : row.getRowConfigItems()) {
            if (StringKit.equals(rowChildren.getValue(), levelOrignValueList.get(comboLevelNow - 1))) {
                displayName.append(" " + rowChildren.getName());
                comboLevelNow++;
                setLevelDisplayName(controlCount, comboLevelNow, rowChildren, displayName, levelOrignValueList);
                break;
            }
        }
    }


    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        // 不支持格式化
    }
}
