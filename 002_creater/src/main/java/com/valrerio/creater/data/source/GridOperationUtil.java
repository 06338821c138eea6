/*
 * Collects grid configurations from a resolver's virtual fields into a map keyed by referenced
 * table name. It then uses that map to expand a default row for the child table whose alias
 * matches a key. The map is created lazily, so it stays null when no field contributes a grid
 * config.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.impl.GridConfig;
import com.valrerio.creater.metadata.impl.TitleColumn;

import java.util.HashMap;
import java.util.Map;

public class GridOperationUtil {
    public static Map<String,GridConfig> getGridConfigMap(MetaDataTableResolver metaDataTableResolver){
        Map<String,GridConfig> gridConfigMap = null;
        // A null resolver or one without virtual fields yields null rather than an empty map.
        if (metaDataTableResolver!=null&& CollectionKit.isNotEmpty(metaDataTableResolver.getVirtualFields())){
            for (IFieldInfoEx infoEx:metaDataTableResolver.getVirtualFields()){
                gridConfigMap=extractGridConfig(gridConfigMap,infoEx);
            }
        }
        return gridConfigMap;
    }

    public static Map<String, GridConfig> extractGridConfig(Map<String, GridConfig> gridConfigMap, IFieldInfoEx infoEx) {
        // Only MetaDataField instances with a grid config contribute. A later config with the same
        // referenced table name replaces an earlier one.
        if (!(infoEx instanceof MetaDataField)) {
            return gridConfigMap;
        }
        GridConfig gridConfig=((MetaDataField)infoEx).getGridConfig();
        if (gridConfig==null){
            return gridConfigMap;
        }
        String refTableName=gridConfig.getRefTableName();
        if (gridConfigMap==null){
            gridConfigMap=new HashMap<>();
        }
        gridConfigMap.put(refTableName,gridConfig);
        return gridConfigMap;
    }


    public static void expandGridTableData(Map<String,GridConfig> gridConfigMap,MetaDataTableResolver metaResolver,DataRow defaultRow){

        // The resolver's table alias must equal a referenced table name. Each title column then
        // expands the default row by its referenced nick name and its titles.
        if (gridConfigMap!=null&&gridConfigMap.containsKey(metaResolver.getTableAlias())){
            GridConfig gridConfig=gridConfigMap.get(metaResolver.getTableAlias());
            if (gridConfig.getTitleColumns()!=null){
                for (TitleColumn column:gridConfig.getTitleColumns()){
                    metaResolver.rowExpand(column.getRefNickName(),column.getTitles().toArray(StringKit.EMPTY_STRINGS),defaultRow);
                }
            }
        }
    }
}
