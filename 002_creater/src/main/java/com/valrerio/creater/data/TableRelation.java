/*
 * Links a master table to a detail table through paired field names and uses that link in three
 * ways: building the query parameters for loading detail rows from request input, filling the
 * detail table once per master row, and copying key values between master and detail rows while
 * they are saved. The field arrays are fixed at construction, while the two resolvers are stored
 * by setSimpleFieldValue and read later by the listeners it registers. The type decides which side
 * receives values during saves and whether fillDetailTable loads anything. A many-to-many setting
 * swaps the equality match for an IN sub-select and works only with one field pair.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.collect.Iterables;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 表关系
 */
@SuppressWarnings("unused")
public final class TableRelation
{

    /**
     * Master and detail names are paired by index, masterFields[i] with detailFields[i]. Both
     * arrays are non-empty after construction. The copy loops below index detailFields by the
     * length of masterFields, so they expect equal lengths, which TableRelationConfig checks when
     * it is read.
     */
    private final String[] masterFields;
    private final String[] detailFields;
    
    /**
     * Set only by setSimpleFieldValue and read by the save listeners it registers; they stay null
     * for relations used only for querying or filling.
     */
    private TableResolver masterResolver;
    private TableResolver detailResolver;
    private RelationType type;
    /**
     * Non-null only when a many-to-many setting was given; it then replaces the equality match
     * with an IN sub-select in every query builder here.
     */
    private ManyToManyRelation manyToMany;
    private JuelConfigItem filterSql;
    private String orderBy;
    /**
     * Zero makes fillDetailTable load every matching detail row; any other value is passed to
     * selectTopRows together with the builder and order clause.
     */
    private int top;
    /**
     * Paging settings are stored and returned here but not read by any other method of this class.
     */
    private int pageSize = 10;
    private boolean supportPage = true;


    /**
     * Always uses OnlyFill, so setSimpleFieldValue registers no listeners and fillDetailTable
     * still runs; the null check on manyToMany happens after the delegated constructor has already
     * checked the fields.
     */
    public TableRelation(String masterField, String detailField, JuelConfigItem filterSql, String order, ManyToManyRelation manyToMany) {
        this(masterField, detailField, RelationType.OnlyFill, filterSql, order);
        AssertKit.notNull(manyToMany);
        this.manyToMany = manyToMany;
    }
    public TableRelation(String[] masterFields, String[] detailFields, RelationType type, JuelConfigItem filterSql, String order)
    {
        // Null or empty arrays are rejected here. Equal length is not checked at this point, and
        // the arrays are kept as given, not copied.
        AssertKit.isTrue(masterFields != null && masterFields.length > 0, "masterFields 不能为空");
        AssertKit.isTrue(detailFields != null && detailFields.length > 0, "detailFields 不能为空");
        this.masterFields = masterFields;
        this.detailFields = detailFields;
        this.type = type;
        this.filterSql = filterSql;
        this.orderBy = order;
    }
    public TableRelation(String masterField, String detailField, RelationType type, JuelConfigItem filterSql, String order)
    {
        this(new String[] {masterField}, new String[] {detailField}, type, filterSql, order);
    }

    /**
     * Top, paging and order come from the config. A many-to-many setting overrides the configured
     * type with OnlyFill, whatever type the config names.
     */
    public TableRelation(TableRelationConfig config)
    {
        this(config.getMasterFields(), config.getDetailFields(), config.getType(), config.getFilterSql(), config.getOrderBy());
        this.setTop(config.getTop());
        this.setPageSize(config.getPageSize());
        this.setSupportPage(config.isSupportPage());
        if (config.getManyToMany() != null) {
            this.type = RelationType.OnlyFill;
            this.manyToMany = config.getManyToMany();
        }


    }

    public int getTop()
    {
        return top;
    }
    public void setTop(int top)
    {
        this.top = top;
    }

    public JuelConfigItem getFilterSql()
    {
        return this.filterSql;
    }

    public RelationType getType()
    {
        return this.type;
    }
    /**
     * Null becomes an empty string, so fillDetailTable can test and prefix the clause without a
     * null check.
     */
    public String getOrderBy(){
        if(this.orderBy == null){
            return "";
        }
        return this.orderBy;
    }

    public int getPageSize()
    {
        return pageSize;
    }
    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }
    public boolean isSupportPage() {
        return supportPage;
    }
    public void setSupportPage(boolean supportPage) {
        this.supportPage = supportPage;
    }

    /**
     * Builds raw SQL of the form '<column> IN (<sub-select>)'. The column is the database name of
     * the first detail field, and the sub-select comes from the many-to-many setting for the given
     * master value; only the first field pair is used.
     */
    private IParamBuilder getManyToManyParamBuilder(TableResolver detailResolver, Object masterValue){
       return ParamBuilder.createSql(String.format("%s IN (%s)", detailResolver.getFieldInfo(this.detailFields[0]).getFieldName(),manyToMany.getSubSelectSql(masterValue)));
    }

    /**
     * Puts the IN clause for this master row and the evaluated filter text into one container, so
     * a many-to-many query carries both conditions.
     */
    private IParamBuilder getDetailParamBuilder(TableResolver detailResolver, DataRow row,  String filterSql){
        ParamBuilderContainer container = new ParamBuilderContainer();
        container.add(getManyToManyParamBuilder(detailResolver,row.getItem(this.masterFields[0])));
        container.add(filterSql);
        return container;
    }

    /**
     * Declared to return IParamBuilder so callers can write return throwErrorManyToManyMode(); it
     * never returns, and its message reports how many detail fields are configured.
     */
    private IParamBuilder throwErrorManyToManyMode(){
        throw new IllegalArgumentException(String.format("多对多模式下，关联字段只能有1个，当前为%d个",this.detailFields.length));
    }
    private void throwNotSupportManyToManyMode(String function){
        throw new IllegalArgumentException(MessageFormat.format("功能{0}不支持ManyToMany的配置",function));
    }

    /// <summary>
    /// 设置主表和子表的关联字段（如果不是组合主键等外键是单字段）
    /// </summary>
    public final void setSimpleFieldValue(final TableResolver masterResolver, final TableResolver detailResolver)
    {
        AssertKit.notNull(masterResolver);
        AssertKit.notNull(detailResolver);

        // Stored before any listener is registered because the value-copy methods read these
        // fields rather than the captured parameters.
        this.masterResolver = masterResolver;
        this.detailResolver = detailResolver;

        // Master-driven types push master values into detail rows, and detail-driven types pull
        // detail values into the master row; OnlyFill and any other type register nothing.
        if ((this.type == RelationType.MasterValue) || (this.type == RelationType.MasterRelation))
        {
            // An auto-increment key is known only once the master row commits, so values are
            // copied from the committing master row to every detail row instead of at detail
            // update time; in this case the master resolver also gets update priority 10.
            if (this.masterResolver.isAutoIncrementKey())
            {
                this.masterResolver.setUpdatePriority(10);

                masterResolver.addCommittingRowsListener(e -> {
                    // 只有主表有一行时才能使用，如果主表有多行将无法确定具体哪行的自增值是那个
                    if (e.getRows().size() == 1)
                    {
                        setMasterAutoIncrementFieldValueToAllDetails(masterResolver, e.getRows().get(0), e.getStatus());
                    }
                });
            }
            else
            {
                // For other keys the master value already exists, so each detail row being saved
                // copies it from the first master row.
                detailResolver.addUpdatingRowListener(e -> {
                    setSimpleDetailFieldValue(detailResolver, e.getRow(), e.getStatus());
                });
            }
        }
        else if ((this.type == RelationType.DetailValue) || (this.type == RelationType.DetailRelation))
        {
            // Each master row being saved takes its field values from the first detail row.
            masterResolver.addUpdatingRowListener(e -> {
                setSimpleMasterFieldValue(masterResolver, e.getRow(), e.getStatus());
            });
        }

    }

    /**
     * Only inserts and updates are handled; other statuses leave the row untouched. The first row
     * of the master host table is always the source, e.g. masterFields ['Id'] and detailFields
     * ['OrderId'] set row.OrderId to that row's Id.
     */
    private void setSimpleDetailFieldValue(Object sender, DataRow row, UpdateKind status)
    {
        switch (status)
        {
            case Insert:
            case Update:
            {
                DataRow masterRow = this.masterResolver.getHostTable().getRows().getItem(0);
                if(this.detailFields.length == 1){
                    row.setItem(this.detailFields[0], masterRow.getItem(this.masterFields[0]));
                }else{
                    for(int i = 0; i < this.masterFields.length; i++){
                        row.setItem(this.detailFields[i], masterRow.getItem(this.masterFields[i]));
                    }
                }

                break;
            }

            default:
                break;
        }
    }

     /**
      * Copies the committed master row's fields into every row of the detail host table, so all
      * detail rows end up holding that master row's values; other statuses do nothing.
      */
     private void setMasterAutoIncrementFieldValueToAllDetails(Object sender, DataRow row, UpdateKind status) {
         switch (status)
         {
             case Insert:
             case Update:
                    for(DataRow detailRow : this.detailResolver.getHostTable().getRows()){
                        if(this.detailFields.length == 1){
                            detailRow.setItem(this.detailFields[0], row.getItem(this.masterFields[0]));
                        }else{
                            for(int i = 0; i < this.masterFields.length; i++){
                                detailRow.setItem(this.detailFields[i], row.getItem(this.masterFields[i]));
                            }
                        }
                    }

                    break;

                default:
                    break;
         }
     }

    /**
     * Mirror of setSimpleDetailFieldValue: for inserts and updates only, the master row being
     * saved takes its values from the first detail row.
     */
    private void setSimpleMasterFieldValue(Object sender, DataRow row, UpdateKind status) {
        switch (status)
        {
            case Insert:
            case Update:
            {
                DataRow detailRow = this.detailResolver.getHostTable().getRows().getItem(0);
                if(this.detailFields.length == 1){
                    row.setItem(this.masterFields[0], detailRow.getItem(this.detailFields[0]));
                }else{
                    for(int i = 0; i < this.masterFields.length; i++){
                        row.setItem(this.masterFields[i], detailRow.getItem(this.detailFields[i]));
                    }
                }

                break;
            }

            default:
                break;
        }
    }


    /**
     * 返回创建子表查询所使用的参数
     */
    public final IParamBuilder createDetailParamBuilder(TableResolver masterResolver, TableResolver detailResolver, IInputData input) {
        AssertKit.notNull(masterResolver, "masterResolver");
        AssertKit.notNull(detailResolver, "detailResolver");
        AssertKit.notNull(input, "input");

        // Collects the nick names of the master key fields in key order. Arrays.equals is
        // order-sensitive, so keys ['A','B'] against masterFields ['B','A'] take the query path
        // below.
        String[] keyArray = Iterables.toArray(Arrays.stream(masterResolver.getKeyFieldArray()).map(IFieldInfo::getNickName).collect(Collectors.toList()), String.class);
        // When the relation fields are exactly the master key, their values are read straight from
        // the query string by master field name, with no database query.
        if(Arrays.equals(keyArray, masterFields)){
            if(this.detailFields.length == 1){
                if(this.manyToMany == null){
                    return ParamBuilder.createEqualSql(detailResolver.getContext(), detailResolver.getFieldInfo(this.detailFields[0]), input.getQueryString().get(this.masterFields[0]));
                }else{
                    return getManyToManyParamBuilder(detailResolver, input.getQueryString().get(this.masterFields[0]));
                }
            }else{
                if(this.manyToMany == null){
                    // One equality condition per field pair, e.g. detailFields[1] equals the query
                    // value of masterFields[1]; createParamBuilder joins them into one builder.
                    IParamBuilder[] builders = new IParamBuilder[this.detailFields.length];
                    for (int i = 0; i < this.detailFields.length; i++) {
                        builders[i] = ParamBuilder.createEqualSql(detailResolver.getContext(), detailResolver.getFieldInfo(detailFields[i]), input.getQueryString().get(masterFields[i]));
                    }
                    return ParamBuilder.createParamBuilder(builders);
                }else{
                    return throwErrorManyToManyMode();
                }
            }
        }else{
            // Otherwise the master row is loaded first, looking each key value up in the query
            // string, and the relation values are taken from that row.
            DataRow row = masterResolver.query(key->input.getQueryString().get(key));
            if(this.detailFields.length == 1){
                if(this.manyToMany == null) {
                    return ParamBuilder.createEqualSql(detailResolver.getContext(), detailResolver.getFieldInfo(this.detailFields[0]), row.getItem(this.masterFields[0]));
                }else{
                    return getManyToManyParamBuilder(detailResolver, row.getItem(this.masterFields[0]));
                }
            }else{
                if(this.manyToMany == null){
                    IParamBuilder[] builders = new IParamBuilder[this.detailFields.length];
                    for (int i = 0; i < this.detailFields.length; i++) {
                        builders[i] = ParamBuilder.createEqualSql(detailResolver.getContext(), detailResolver.getFieldInfo(this.detailFields[i]), row.getItem(this.masterFields[i]));
                    }
                    return ParamBuilder.createParamBuilder(builders);
                }else{
                    return throwErrorManyToManyMode();
                }
            }
        }
    }

    /**
     * 根据主表中的行填充子表
     */
    public final void fillDetailTable(TableResolver masterResolver, TableResolver detailResolver) {

        AssertKit.notNull(masterResolver, "masterResolver");
        AssertKit.notNull(detailResolver, "detailResolver");



        // MasterValue, DetailValue and any other type outside these three only copy values during
        // saves and load nothing here.
        if ((this.type != RelationType.OnlyFill) && (this.type != RelationType.DetailRelation) && (this.type != RelationType.MasterRelation)) {
            return;
        }

        DataTable table = masterResolver.getHostTable();
        // A missing master host table fails here with its alias; an empty one runs no queries.
        AssertKit.notNull(table, String.format("主表%s不存在", masterResolver.getTableAlias()));
        // Each master row gets its own detail query, so the filter is evaluated again with that
        // row bound as "row".
        for (DataRow row : table.getRows()) {

            // 设置JUEL上下文环境
            String filterSql = (this.getFilterSql() == null) ? ""
                    : JuelExpression.execute(this.getFilterSql(), new JuelContext("source", masterResolver.getSource()),
                    new JuelContext("row", new DataRowFieldValueProvider(row, masterResolver.getDataSet())));

            //order by的值，如果为空则赋值为空字符串
            String orderBy = getOrderBy();
            // A clause without the keyword is prefixed, e.g. 'Name DESC' becomes 'ORDER BY Name
            // DESC'. The check trims and upper-cases first, so ' order by Name' is kept as given,
            // and an empty clause stays empty.
            if (StringKit.isNotEmpty(orderBy)) {
                if (!orderBy.trim().toUpperCase().startsWith("ORDER BY")) {
                    orderBy = "ORDER BY " + orderBy;
                }
            }
            if (this.getTop() == 0) {

                // Without many-to-many, single-field relations pass one field and value, and
                // multi-field relations pass parallel field and value arrays.
                if(this.detailFields.length== 1){
                    if(this.manyToMany == null){
                        detailResolver.selectWithParam(filterSql, orderBy, this.detailFields[0], row.getItem(this.masterFields[0]));
                    }else{

                        IParamBuilder container = getDetailParamBuilder(detailResolver, row, filterSql);
                        detailResolver.select(container,orderBy);
                    }
                }else{
                    if(this.manyToMany == null){
                        Object[] masterValues = new Object[this.masterFields.length];
                        for(int i = 0; i<this.masterFields.length; i++){
                            masterValues[i] = row.getItem(this.masterFields[i]);
                        }
                        detailResolver.selectWithParams(filterSql,orderBy,this.detailFields, masterValues);
                    }else{
                        throwErrorManyToManyMode();
                    }
                }
            }
            else {
                // With a row limit the same conditions are built through createParamBuilder from
                // all field pairs and handed to selectTopRows with the limit.
                if(this.manyToMany == null){
                    Object[] values = Iterables.toArray(Arrays.stream(this.masterFields).map(row::getItem).collect(Collectors.toList()), Object.class);
                    IParamBuilder builder = detailResolver.createParamBuilder(filterSql, this.detailFields,values);
                    detailResolver.selectTopRows(this.getTop(), builder, orderBy);
                }else{
                    if(this.detailFields.length == 1) {
                        IParamBuilder container = getDetailParamBuilder(detailResolver, row, filterSql);
                        detailResolver.selectTopRows(this.getTop(), container, orderBy);
                    }else{
                        throwErrorManyToManyMode();
                    }
                }

            }
        }


    }

    /**
     * Builds the values a new detail row starts with: each detail field maps to the query-string
     * value of its paired master field, e.g. masterFields ['OrderId'] and detailFields
     * ['OrderRef'] give {OrderRef: value of OrderId}. A many-to-many relation falls through to the
     * throw, so the final null is never returned.
     */
    public final Map<String, Object> getDefaultChildTableInsertValue(IInputData input) {
        Map<String, Object> defaultValue = new HashMap<>();
        if(this.detailFields.length == 1){
            if(this.manyToMany == null){
                Object masterValue = input.getQueryString().get(masterFields[0]);
                defaultValue.put(this.detailFields[0], masterValue);
                return defaultValue;
            }
        }else{
            if(this.manyToMany == null) {
                for (int i = 0; i < this.masterFields.length; i++) {
                    defaultValue.put(this.detailFields[i], input.getQueryString().get(masterFields[i]));
                }
                return defaultValue;
            }
        }
        throwNotSupportManyToManyMode("[获取新增默认值]");
        return null;
    }

    /**
     * Returns the internal array itself, so changes made by a caller alter this relation.
     */
    public String[] getMasterFields() {
        return masterFields;
    }

    public String[] getDetailFields() {
        return detailFields;
    }
}
