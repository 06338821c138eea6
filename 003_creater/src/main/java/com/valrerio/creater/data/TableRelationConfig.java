/*
 * Holds one table relation as read from XML configuration, with one annotated field per attribute
 * or element, and exposes it read-only for the TableRelation constructor to copy. After reading,
 * onReadObject checks that both field lists exist and have equal lengths, which keeps master and
 * detail fields paired by index. The type defaults to MasterRelation when absent, and name serves
 * as the registration name.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.google.common.base.Joiner;

/** 表关联配置类
*/
final public class TableRelationConfig implements IReadObjectCallback, IRegName {

    @SimpleAttribute
    private String name;

    @SimpleAttribute(defaultValue = "MasterRelation")
    private RelationType type;

    /**
     * 0, the int default when the attribute is missing, means no row limit.
     */
    @SimpleAttribute
    private int top;

    @SimpleAttribute
    private String orderBy;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String[] masterFields;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String[] detailFields;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem filterSql;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private ManyToManyRelation manyToMany;



    @Override
    public void onReadObject(){
        DataNewDebug.assertNotNull(getMasterFields(), "没有配置MasterFields内容", this);
        DataNewDebug.assertNotNull(getDetailFields(), "没有配置DetailFields内容", this);
        // Example: two master fields against one detail field fail here, with a message naming
        // both counts.
        DataNewDebug.assertCondition(getMasterFields().length == getDetailFields().length
                , String.format("MasterFields和DetailFields中含有的字段个数不匹配，现在MasterField中有%s个字段，DetailField有%s个字段"
                        , getMasterFields().length, getDetailFields().length)
                , this);
    }

    @Override
    public String getRegName(){
        return name;
    }

    public final String getName(){
        return name;
    }

    public final RelationType getType(){
        return type;
    }

    public final int getTop(){
        return top;
    }

    public final String getOrderBy(){
        return orderBy;
    }

    public final String[] getMasterFields(){
        return masterFields;
    }

    public final String[] getDetailFields(){
        return detailFields;
    }

    public final JuelConfigItem getFilterSql(){
        return filterSql;
    }

    public final ManyToManyRelation getManyToMany(){
        return manyToMany;
    }

    @Override
    public String toString(){
        // The output joins each field list with commas, as in
        // "ID,Code和MasterId,MasterCode的Relation"; if joining fails, the default Object text is
        // returned instead.
        try{
            return String.format("%s和%s的Relation",
                    Joiner.on(",").join(this.getMasterFields()),
                    Joiner.on(",").join(this.getDetailFields()));
        }catch (Exception e){
            return super.toString();
        }
    }

}
