/*
 * Describes one field decoder: its kind, registered name, flags, addition infos, related fields,
 * direct data rows and BDO parameters, plus a nested decoder, data condition and relation when it
 * combines two searches. Each config-based constructor takes the first decoder section its item
 * has, in a fixed order, and hands it to setProperties, which copies the common settings and then
 * the extra settings for that config's concrete type. An item with no decoder section gives type
 * None and a null name. The object can be turned into Base64 JSON and filled back from it, and
 * equality and hashing use every field.
 */
package com.valrerio.creater.metadata;

import cn.hutool.core.codec.Base64;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.DefaultSearchStrategyConfig;
import com.valrerio.creater.data.EasySearchRefConfig;
import com.valrerio.creater.data.impl.AllDataCondition;
import com.valrerio.creater.data.impl.CodeTableConfigItem;
import com.valrerio.creater.data.impl.CombineSearchConfigItem;
import com.valrerio.creater.data.impl.DecoderConfigItem;
import com.valrerio.creater.data.impl.EasySearchConfigItem;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.data.impl.IDirectCodeDataSupport;
import com.valrerio.creater.data.impl.IForceDecoder;
import com.valrerio.creater.data.impl.IInternalLoadPluginLoader;
import com.valrerio.creater.data.impl.InternalLoadPlugin;
import com.valrerio.creater.data.impl.JoinDataEasySearch;
import com.valrerio.creater.data.impl.RelationConfig;
import com.valrerio.creater.data.impl.bdo.BDOEasySearchConfigItem;
import com.valrerio.creater.data.impl.bdo.OverrideBDOParameters;
import com.valrerio.creater.decoder.impl.RowConfigItem;
import com.valrerio.creater.metadata.impl.OverrideSearchStrategyConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 简单的字段解析器
 */
public class SimpleFieldDecoder implements IFieldDecoder, IInternalLoadPluginLoader, IDirectCodeDataSupport, IForceDecoder, Serializable {

    /**
     * 解析器类型
     */
    @SimpleAttribute
    protected DecoderType type;

    /**
     * 解码器名称
     */
    @SimpleAttribute
    protected String regName;

    /**
     * 是否强制解码
     */
    @SimpleAttribute
    private boolean forceDecode;

    /**
     * 是否在修改的时候也需要添加附加信息
     */
    @SimpleAttribute
    private boolean additionWhenUpdate;

    /**
     * 是否是为BDO解码
     */
    @SimpleAttribute
    protected boolean bdo;

    /**
     * 是否是组合解码
     */
    @SimpleAttribute
    private boolean combine;

    /**
     * 附加信息列表
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, objectType = DecoderAdditionInfo.class,
        isMultiple = true, useConstructor = true, collectionType = ArrayList.class)
    private List<DecoderAdditionInfo> additions;

    /**
     * 关联字段列表
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, objectType = EasySearchRefConfig.class,
        isMultiple = true, useConstructor = true, collectionType = ArrayList.class)
    private List<EasySearchRefConfig> refFields;

	/**
	 * Filled by setProperties only when the config supports direct code data and reports rows, so
	 * it stays null otherwise; hasRows treats null and empty alike.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, objectType = RowConfigItem.class,
			isMultiple = true, useConstructor = true, collectionType = ArrayList.class)
	private List<RowConfigItem> directDataRow;
    /**
     * 解析参数
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected OverrideBDOParameters bdoParameters;

    /**
     * 用于组合的解码器
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private SimpleFieldDecoder combineDecoder;

    /**
     * 组合的数据条件
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private AllDataCondition combineDataCondition;

    /**
     * 组合的关联关系
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private RelationConfig combineRelation;

    /**
     * 解码器需要加载的插件
     */
    private InternalLoadPlugin loadPlugin;

    /**
     * empty 构造函数
     */
    public SimpleFieldDecoder() {
        // Other fields keep Java defaults (null lists, false flags); toString then gives "{None}".
        this.type = DecoderType.None;
        this.regName = null;
    }

    /**
     * default construct
     * @param item {@link DecoderConfigItem}
     * @param type decoder type
     */
    public SimpleFieldDecoder(final DecoderConfigItem item, final DecoderType type) {
        // The caller picks the type here instead of it being inferred from which section is
        // present.
        this.setProperties(item, type);
    }

    /**
     * 构造一个基本的解码器
     * @param item {@link FieldConfigItem}
     */
    public SimpleFieldDecoder(final FieldConfigItem item) {
        //如果CodeTable类型的解码器不存在，则尝试获取EasySearch类型的解码器
        if (item.getCodeTable() != null) {
            // The order is CodeTable, EasySearch, BDO easy search, combine search, then direct
            // code data; an item with both a code table and an easy search yields a CodeTable
            // decoder only.
            this.setProperties(item.getCodeTable(), DecoderType.CodeTable);
        } else if (item.getEasySearch() != null) { // 尝试获取 EasySearch
            this.setProperties(item.getEasySearch(), DecoderType.EasySearch);
        } else if (item.getBdoEasySearch() != null) {
            // BDO and combine searches are still typed EasySearch; setProperties sets the bdo or
            // combine flag to tell them apart.
            this.setProperties(item.getBdoEasySearch(), DecoderType.EasySearch);
        } else if (item.getCombineSearch() != null) {
            this.setProperties(item.getCombineSearch(), DecoderType.EasySearch);
        } else if (item.getCodeData() != null) {
            this.setProperties(item.getCodeData(), DecoderType.DirectCodeData);
        } else {
            // No decoder section was present, so the field has no decoder.
            this.type = DecoderType.None;
            this.regName = null;
        }
    }

    /**
     * 使用默认解码器构造一个decoder
     * @param item {@link DefaultSearchStrategyConfig}
     */
    public SimpleFieldDecoder(final DefaultSearchStrategyConfig item) {
        //如果CodeTable类型的解码器不存在，则尝试获取EasySearch类型的解码器
        if (item.getCodeTable() != null) {
            // The same priority as the FieldConfigItem constructor, but only four section kinds
            // are checked here.
            this.setProperties(item.getCodeTable(), DecoderType.CodeTable);
        } else if (item.getEasySearch() != null) { // 尝试获取 EasySearch
            this.setProperties(item.getEasySearch(), DecoderType.EasySearch);
        } else if (item.getBdoEasySearch() != null) {
            this.setProperties(item.getBdoEasySearch(), DecoderType.EasySearch);
        } else if (item.getCodeData() != null) {
            this.setProperties(item.getCodeData(), DecoderType.DirectCodeData);
        } else {
            this.type = DecoderType.None;
            this.regName = null;
        }
    }

    /**
     * 根据OverrideSearchStrategyConfig 搜索策略覆盖配置构建一个SimpleFieldDecoder解码器
     * @param item {@link OverrideSearchStrategyConfig}
     */
    public SimpleFieldDecoder(final OverrideSearchStrategyConfig item) {
        //如果CodeTable类型的解码器不存在，则尝试获取EasySearch类型的解码器
        if (item.getCodeTable() != null) {
            // The same four-way priority, applied to an override of a search strategy.
            this.setProperties(item.getCodeTable(), DecoderType.CodeTable);
        } else if (item.getEasySearch() != null) { // 尝试获取 EasySearch
            this.setProperties(item.getEasySearch(), DecoderType.EasySearch);
        } else if (item.getBdoEasySearch() != null) {
            this.setProperties(item.getBdoEasySearch(), DecoderType.EasySearch);
        } else if (item.getCodeData() != null) {
            this.setProperties(item.getCodeData(), DecoderType.DirectCodeData);
        } else {
            this.type = DecoderType.None;
            this.regName = null;
        }
    }

    /**
     * 设置属性
     * @param item 解码器配置对象
     * @param type 解码器类型
     */
    private void setProperties(final DecoderConfigItem item, final DecoderType type) {
        // Settings shared by every DecoderConfigItem are copied first, whatever the concrete type.
        this.type = type;
        this.regName = item.getRegName();
        this.additions = item.getAdditionInfos();
        this.loadPlugin = item.getNeedLoadPlugin();
        this.additionWhenUpdate = item.isAdditionWhenUpdate();

        // Only the first matching instanceof branch runs, and each one reads refFields from its
        // own type; an item of any other type leaves refFields null.
        if (item instanceof EasySearchConfigItem) {
            this.refFields = ((EasySearchConfigItem) item).getRefFields();
        } else if (item instanceof CombineSearchConfigItem) {
            //组合
            final CombineSearchConfigItem combineSearchConfigItem = (CombineSearchConfigItem) item;
            this.refFields = combineSearchConfigItem.getRefFields();

            final JoinDataEasySearch joinDataEasySearch = combineSearchConfigItem.getJoinDataEasySearch();
            // The join section must exist for a combine search, and it is checked before the
            // getJoinDecoder calls below.
            AssertKit.notNull(joinDataEasySearch);

            // 组合查询关联
            if (joinDataEasySearch.getJoinDecoder().getEasySearch() != null) {
                this.combineDecoder = new SimpleFieldDecoder(joinDataEasySearch.getJoinDecoder().getEasySearch(), DecoderType.EasySearch);
            } else if (joinDataEasySearch.getJoinDecoder().getCodeTable() != null) {
                this.combineDecoder = new SimpleFieldDecoder(joinDataEasySearch.getJoinDecoder().getCodeTable(), DecoderType.CodeTable);
            }

            // 组合查询关联关系
            this.combineRelation = joinDataEasySearch.getRelation();
            this.combineDataCondition = joinDataEasySearch.getAllDataCondition();
            // Marks the decoder as combined so callers read combineDecoder, combineRelation and
            // combineDataCondition.
            this.combine = true;
        } else if (item instanceof CodeTableConfigItem) {
            this.refFields = ((CodeTableConfigItem) item).getRefFields();
        } else if (item instanceof BDOEasySearchConfigItem) {
            // BDO parameters are kept so callers can tell a BDO search from a plain easy search,
            // since both have type EasySearch.
            final BDOEasySearchConfigItem bdoItem = (BDOEasySearchConfigItem) item;
            this.bdoParameters = bdoItem.getParameters();
            this.refFields = bdoItem.getRefFields();
            this.bdo = true;
        }
        // Checked apart from the chain above, so any config type that supports direct code data
        // can give rows.
        if(item instanceof IDirectCodeDataSupport) {
        	IDirectCodeDataSupport codeDataSupport = (IDirectCodeDataSupport) item;
        	if(codeDataSupport.hasRows()) {
        		this.directDataRow = codeDataSupport.getRows();
        	}
        	
        }
        // Read last, after the type-specific branches have run.
        this.forceDecode = item.isForceDecode();
    }

    /**
     * Null for decoders made by the no-arg constructor, because setProperties never runs for them.
     */
    @Override
    public final Iterable<DecoderAdditionInfo> getAdditions() {
        return this.additions;
    }

    @Override
    public boolean additionWhenUpdate() {
        return this.additionWhenUpdate;
    }

    @Override
    public final String getRegName() {
        return this.regName;
    }

    public final Iterable<EasySearchRefConfig> getRefFields() {
        return this.refFields;
    }

    public OverrideBDOParameters getBdoParameters() {
        return this.bdoParameters;
    }

    public boolean isCombine() {
        return this.combine;
    }

    public SimpleFieldDecoder getCombineDecoder() {
        return this.combineDecoder;
    }

    public AllDataCondition getCombineDataCondition() {
        return this.combineDataCondition;
    }

    public RelationConfig getCombineRelation() {
        return combineRelation;
    }

    @Override
    public final DecoderType getType() {
        return this.type;
    }

    @Override
    public boolean isForceDecode() {
        return this.forceDecode;
    }

    public boolean isBdo() {
        return this.bdo;
    }

    @Override
    public String toString() {
        // A CodeTable decoder registered as "dept" prints "[CodeTable, dept]"; a decoder of type
        // None prints "{None}" and leaves the name out.
        return this.type == DecoderType.None ? "{None}" : String.format("[%s, %s]", this.type, this.regName);
    }

    @Override
    public InternalLoadPlugin getInternalLoadPlugin() {
        return this.loadPlugin;
    }

    /**
     * Does nothing when the config named no plugin; the value getRegItem returns is dropped.
     */
    @Override
    public void loadPlugin() {
        if (this.loadPlugin != null) {
            this.loadPlugin.getRegItem();
        }
    }

    @Override
    public boolean hasRows() {
        // False when rows are null or empty, so callers can check this before calling getRows.
        return !CollectionKit.isEmpty(this.directDataRow);
    }

    @Override
    public List<RowConfigItem> getRows() {
        return this.directDataRow;
    }


    /**
     * Writes every serialized field to JSON with ObjectUtil and Base64-encodes the text;
     * fromBase64 reverses the steps.
     */
    public String toBase64() {
        return Base64.encode(ObjectUtil.writeJson(this));
    }

    /**
     * The argument is Base64 text, not raw JSON; it is decoded to a string and its values are read
     * into this instance in place.
     */
    public void fromBase64(final String json) {
        ObjectUtil.readJson(this, Base64.decodeStr(json)) ;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final SimpleFieldDecoder that = (SimpleFieldDecoder) o;
        // Compares every field, so nested combine decoders are compared recursively and the load
        // plugin must match too.
        return this.forceDecode == that.forceDecode && this.additionWhenUpdate == that.additionWhenUpdate && this.bdo == that.bdo && this.combine == that.combine && this.type == that.type && Objects.equals(this.regName, that.regName) && Objects.equals(this.additions, that.additions) && Objects.equals(this.refFields, that.refFields) && Objects.equals(this.directDataRow,that.directDataRow) && Objects.equals(this.bdoParameters, that.bdoParameters) && Objects
            .equals(this.combineDecoder, that.combineDecoder) && Objects.equals(this.combineDataCondition, that.combineDataCondition) && Objects
            .equals(this.combineRelation, that.combineRelation) && Objects.equals(this.loadPlugin, that.loadPlugin);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, which keeps the two consistent.
        return Objects
            .hash(this.type, this.regName, this.forceDecode, this.additionWhenUpdate, this.bdo, this.combine, this.additions, this.refFields,this.directDataRow, this.bdoParameters, this.combineDecoder,
                this.combineDataCondition, this.combineRelation, this.loadPlugin);
    }
}
