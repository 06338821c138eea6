/*
 * Holds the settings shared by single-table metadata configs and turns them into runtime metadata.
 * Those settings are table name and alias, column count, added, overridden and removed fields,
 * meta processes, list editing and grouping. createSingleMetadata takes the IInputData from its
 * source objects and asks the subclass's createSourceScheme for the table scheme. It then picks
 * SingleNormalMetaData or ListMetaData from the page style. onReadObject bounds columnCount once
 * the config is read. copy, equals and hashCode treat the config as a value.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.ListMetaData;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.OverrideFieldConfig;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.metadata.SingleNormalMetaData;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.impl.InputDataProxy;

import java.util.ArrayList;
import java.util.Objects;

/**
 * T is the concrete subclass, so copy hands back that subclass type without a cast at the call
 * site.
 */
public abstract class BaseSingleMetaDataConfig<T extends BaseSingleMetaDataConfig>
    extends BaseCopyConfig<T> implements ISingleMetaData,
    IReadObjectCallback {

  /**
   * The annotation gives 3 as the default; onReadObject keeps whatever value is read within 1 to
   * 5.
   */
  @SimpleAttribute(defaultValue = "3")
  protected int columnCount;
  @SimpleAttribute
  protected boolean commitDetail;
  @SimpleAttribute
  protected String tableName;
  @SimpleAttribute
  protected String tableAlias;
  @SimpleAttribute
  protected JsonObjectType jsonDataType;
  /**
   * 禁用主从链接 只显示主表，比如主表有多个子表，但是想分开在不同的节点中显示，这样就可以处理
   */
  @SimpleAttribute
  protected boolean disableAutoDetailLink;
  //本配置接收url的查询条件
  @SimpleAttribute
  protected boolean acceptQueryString;
  @ObjectElement(namespaceType = NamespaceType.DataNew)
  protected MultiLanguageText tableDesc;
  /**
   * Annotated to map AddField entries inside an Add wrapper tag in the DataNew namespace.
   */
  @TagElement(namespaceType = NamespaceType.DataNew, localName = "Add")
  @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "AddField",
      isMultiple = true, objectType = AddFieldConfig.class)
  protected ArrayList<AddFieldConfig> addFields;
  /**
   * overrideFields and overrideSearchs both use the element name Field; only the wrapper tag,
   * Override or OverrideSearch, tells them apart.
   */
  @TagElement(namespaceType = NamespaceType.DataNew, localName = "Override")
  @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "Field",
      isMultiple = true, objectType = OverrideFieldConfig.class)
  protected RegNameList<OverrideFieldConfig> overrideFields;
  @TagElement(namespaceType = NamespaceType.DataNew, localName = "OverrideSearch")
  @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "Field",
      isMultiple = true, objectType = OverrideSearchStrategyConfig.class)
  protected RegNameList<OverrideSearchStrategyConfig> overrideSearchs;
  /**
   * DelField entries under an Except tag, read as plain BaseFieldConfig objects.
   */
  @TagElement(namespaceType = NamespaceType.DataNew, localName = "Except")
  @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "DelField",
      isMultiple = true, objectType = BaseFieldConfig.class)
  protected ArrayList<BaseFieldConfig> delFields;
  /**
   * Entries are built through the dynamic factory named in the annotation, and each one is an
   * IConfigCreator of an IMetaProcess rather than the process itself.
   */
  @TagElement(namespaceType = NamespaceType.DataNew)
  @DynamicElement(factoryName = "__dn_xml_meta_process_config_factory", isMultiple = true)
  protected ArrayList<IConfigCreator<IMetaProcess>> metaProcess;
  @ObjectElement(namespaceType = NamespaceType.DataNew)
  protected ListEditConfig listEdit;
  @ObjectElement(namespaceType = NamespaceType.DataNew)
  protected ListGroupConfig listGroup;

  protected BaseSingleMetaDataConfig() {
  }

  public final String getTableName() {
    return this.tableName;
  }

  public final String getTableAlias() {
    return this.tableAlias;
  }

  public final boolean isDisableAutoDetailLink() {
    return this.disableAutoDetailLink;
  }

  public final MultiLanguageText getTableDesc() {
    return this.tableDesc;
  }

  public final ArrayList<AddFieldConfig> getAddFields() {
    return this.addFields;
  }

  public final RegNameList<OverrideFieldConfig> getOverrideFields() {
    return overrideFields;
  }

  public final ArrayList<BaseFieldConfig> getDelFields() {
    return this.delFields;
  }

  public final ArrayList<IConfigCreator<IMetaProcess>> getMetaProcess() {
    return this.metaProcess;
  }

  public final RegNameList<OverrideSearchStrategyConfig> getOverrideSearchs() {
    return this.overrideSearchs;
  }

  public boolean isCommitDetail() {
    return this.commitDetail;
  }

  public boolean isAcceptQueryString() {
    return this.acceptQueryString;
  }


  public ListEditConfig getListEdit() {
    return this.listEdit;
  }


  public ListGroupConfig getListGroup() {
    return this.listGroup;
  }

  @Override
  public int getColumnCount() {
    return columnCount;
  }

  /**
   * Returns the same flag as isCommitDetail, exposed under the overridden getter name.
   */
  @Override
  public boolean getCommitDetail() {
    return commitDetail;
  }

  @Override
  public JsonObjectType getJsonDataType() {
    return this.jsonDataType;
  }

  /**
   * Resolves the IInputData among sourceObjs through ObjectUtil.confirmQueryObject, builds the
   * source scheme from it and maps the page style to a metadata object. A style the switch does
   * not handle yields null, so callers must allow for a missing result.
   */
  protected IMetaData createSingleMetadata(Object[] sourceObjs) {
    IInputData inputData = ObjectUtil.confirmQueryObject(this, IInputData.class, sourceObjs);
    ITableSchemeEx dataXml = createSourceScheme(inputData);
    // The four form-like styles share SingleNormalMetaData; List and every Custom variant end up
    // as ListMetaData and differ only in the input data handed over.
    switch (inputData.getStyle().getStyle()) {
      case Insert:
      case Update:
      case Detail:
      case Delete:
        return new SingleNormalMetaData(dataXml, inputData, this);
      case List:
        return new ListMetaData(dataXml, inputData, this);
      case Custom:
        // A Custom style beginning with DetailList is wrapped in an InputDataProxy together with
        // PageStyleClass.Empty before it reaches ListMetaData.
        if (MetaDataUtil.startsWith(inputData.getStyle(), "DetailList")) {
          InputDataProxy inputDataProxy = new InputDataProxy(inputData, PageStyleClass.Empty);
          return new ListMetaData(dataXml, inputDataProxy, this);
        }
        else if ("ListEdit".equalsIgnoreCase(inputData.getStyle().getOperation())
            || "ListFilter".equalsIgnoreCase(inputData.getStyle().getOperation())) {
          //ListEdit
          NormalInputData newinputData = NormalInputData.list();
          // Operation ListEdit or ListFilter is matched case-insensitively, so listedit also
          // qualifies. A fresh list-style NormalInputData replaces the request and carries over
          // only its query string and source info.
          newinputData.setQueryString(inputData.getQueryString());
          newinputData.setPageSourceInfo(inputData.getSourceInfo());
          return new ListMetaData(dataXml, newinputData, this);
        }
        else {
          // Any other Custom operation takes the same proxy path as the DetailList case.
          InputDataProxy inputDataProxy = new InputDataProxy(inputData, PageStyleClass.Empty);
          return new ListMetaData(dataXml, inputDataProxy, this);
        }
      default:
        return null;
    }
  }

  /**
   * Clamps columnCount into 1 to 5: 0 or a negative value becomes 1, 7 becomes 5, and the default
   * 3 is left as is.
   */
  public void onReadObject() {
    if (this.columnCount < 1) {
      this.columnCount = 1;
    }
    else if (this.columnCount > 5) {
      this.columnCount = 5;
    }
  }

  @Override
  public T copy() {
    // super.copy produces the new instance; the nested objects and lists below are then reassigned
    // from CopyUtils copies of this instance's values.
    T clsSet = super.copy();
    clsSet.tableDesc = CopyUtils.copyObject(this.tableDesc);
    clsSet.listEdit = CopyUtils.copyObject(this.listEdit);
    clsSet.addFields = CopyUtils.copyCollection(this.addFields);
    clsSet.overrideFields = CopyUtils.copyObject(this.overrideFields);
    clsSet.delFields = CopyUtils.copyCollection(this.delFields);
    clsSet.metaProcess = CopyUtils.copyCollection(this.metaProcess);
    clsSet.listGroup = CopyUtils.copyObject(this.listGroup);
    return clsSet;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so configs of two different subclasses are never equal
    // even with identical settings.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BaseSingleMetaDataConfig<?> that = (BaseSingleMetaDataConfig<?>) o;
    return columnCount == that.columnCount &&
        commitDetail == that.commitDetail &&
        disableAutoDetailLink == that.disableAutoDetailLink &&
        acceptQueryString == that.acceptQueryString &&
        Objects.equals(tableName, that.tableName) &&
        Objects.equals(tableAlias, that.tableAlias) &&
        jsonDataType == that.jsonDataType &&
        Objects.equals(tableDesc, that.tableDesc) &&
        Objects.equals(addFields, that.addFields) &&
        Objects.equals(overrideFields, that.overrideFields) &&
        Objects.equals(overrideSearchs, that.overrideSearchs) &&
        Objects.equals(delFields, that.delFields) &&
        Objects.equals(metaProcess, that.metaProcess) &&
        Objects.equals(listEdit, that.listEdit) &&
        Objects.equals(listGroup, that.listGroup);
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields that equals compares, so equal configs always get equal hash
    // codes.
    return Objects
        .hash(columnCount, commitDetail, tableName, tableAlias, jsonDataType, disableAutoDetailLink,
            acceptQueryString, tableDesc, addFields, overrideFields, overrideSearchs, delFields,
            metaProcess, listEdit, listGroup);
  }
}
