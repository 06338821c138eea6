package com.valrerio.creater.data.serializer;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.DataNewConst;
import com.valrerio.core.sys.DictionaryAttribute;
import com.valrerio.core.sys.IObjectSerializer;
import com.valrerio.core.sys.ObjectDictionaryAttribute;
import com.valrerio.core.sys.ObjectElementAttribute;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadContext;
import com.valrerio.core.sys.SimpleAttributeAttribute;
import com.valrerio.core.sys.SimpleElementAttribute;
import com.valrerio.core.sys.TagElementAttribute;
import com.valrerio.core.sys.TextContentAttribute;
import com.valrerio.core.sys.WriteContext;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.sys.annotation.ObjectSerializer;
import com.valrerio.core.sys.impl.ObjectInfo;
import com.valrerio.core.sys.impl.ObjectPropertyInfoList;
import com.valrerio.core.sys.impl.SerializerUtil;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.core.xml.XName;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetObjectUtil;
import com.valrerio.creater.data.DataTable;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

/**
 * Maps objects to and from an in-memory DataSet. Each supported property becomes one DataTable
 * named after the property's local name. String and stream forms are not supported.
 */
@InstancePlugIn
@AlwaysCache
@ObjectSerializer(author = "ABC", createDate = "2016-11-22", description = "DataSet格式转换器")
public class DataSetObjectSerializer implements IObjectSerializer {
    /**
     * Private so that callers share the single Instance below.
     */
    private DataSetObjectSerializer() {
    }

    /**
     * Filters what write() passes on: only object element and dictionary attributes are written to
     * tables.
     */
    @SuppressWarnings("rawtypes")
    private static boolean isSupport(final BaseObjectAttribute attribute) {
        return attribute instanceof ObjectElementAttribute || attribute instanceof DictionaryAttribute;
    }

    public static final IObjectSerializer Instance = new DataSetObjectSerializer();

    /**
     * Builds one object from one DataRow. The row is wrapped as a reader for the row serializer
     * and read under ROOT_NODE. usector picks newInstance2 over newInstance.
     */
    private static Object readObject(
            final boolean usector,
            final ReadContext context,
            final DataRow row,
            final Class<?> objectType,
            final Object receiver,
            final IObjectSerializer datarowSerializer,
            final String modelName) {
        final Object subObject = (usector ? ObjectUtil.newInstance2(objectType) : ObjectUtil.newInstance(objectType));
        final Object rowReader = datarowSerializer.createCustomReader(row);
        datarowSerializer.read(rowReader, subObject, modelName, context, DataNewConst.ROOT_NODE);
        // The parent link is set only after the row's values are read into the new object.
        SerializerUtil.setParent(receiver, subObject);
        return subObject;
    }

    /**
     * 创建读取器
     *
     * @param content 要序列化的内容
     * @return 返回一个读取器。<br/>
     * 返回null表示该类型的对象忽略格式转换器。<br/>
     * 返回IObjectSerialize.EmptyInstance表示该类型的对象不需要进行格式转换器。<br/>
     */
    @Override
    public Object createReader(final String content, final ReadContext context) {
        // Only the DataSet form is handled, so a string source always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * 创建读取器
     *
     * @param stream 要序列化的内容流
     * @return 返回一个读取器。<br/>
     * 返回null表示该类型的对象忽略格式转换器。<br/>
     * 返回IObjectSerialize.EmptyInstance表示该类型的对象不需要进行格式转换器。<br/>
     */
    @Override
    public Object createReader(final InputStream stream, final ReadContext context) {
        // A stream source always throws, as with the string overload.
        throw new UnsupportedOperationException();
    }

    /**
     * 以自定义对象创建读取器
     *
     * @param customObject 要序列化的自定义对象
     * @return 返回一个读取器。<br/>
     * 返回null表示该类型的对象忽略格式转换器。<br/>
     * 返回IObjectSerialize.EmptyInstance表示该类型的对象不需要进行格式转换器。<br/>
     */
    @Override
    public Object createCustomReader(final Object customObject) {
        // The reader is the caller's object, checked by SerializerUtil against DataSet.class.
        return SerializerUtil.checkCustomObject(customObject, DataSet.class);
    }

    /**
     * 创建写入器
     *
     * @param stream 写入的流
     * @return 返回一个写入器。<br/>
     * 返回null表示该类型的对象忽略格式转换器。<br/>
     * 返回IObjectSerialize.EmptyInstance表示该类型的对象不需要进行格式转换器。<br/>
     */
    @Override
    public Object createWriter(final OutputStream stream, final WriteContext context) {
        // Stream output always throws; use createCustomWriter with a DataSet.
        throw new UnsupportedOperationException();
    }

    /**
     * 以自定义对象创建写入器
     *
     * @param customObject 写入的自定义对象
     * @return 返回一个写入器。<br/>
     * 返回null表示该类型的对象忽略格式转换器。<br/>
     * 返回IObjectSerialize.EmptyInstance表示该类型的对象不需要进行格式转换器。<br/>
     */
    @Override
    public Object createCustomWriter(final Object customObject) {
        // The writer is the caller's DataSet, checked the same way as the reader.
        return SerializerUtil.checkCustomObject(customObject, DataSet.class);
    }

    /**
     * <p>
     * 是否读取到Root节点
     * </p>
     * <p>
     *
     * @param root     根节点
     * @param reader   读取器对象
     */
    @Override
    public boolean readToRoot(final Object reader, final XName root) {
        // Always true, so nothing is read to locate a root.
        return true;
    }

    /**
     * <p>
     * 从资料容器中读取简单特性
     * </p>
     * <p>
     *
     * @param attribute      简单特性资料
     * @param reader         读取器对象
     * @param receiver       接收者对象
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void readAttribute(final SimpleAttributeAttribute attribute, final Object reader, final Object receiver, final ReadContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * <p>
     * 从资料容器中，读取简单对象
     * </p>
     * <p>
     *
     * @param attribute      简单节点对象资料
     * @param reader         读取器对象
     * @param receiver       接收者对象
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void readElement(final SimpleElementAttribute attribute, final Object reader, final Object receiver, final ReadContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * <p>
     * 读取标签节点对象
     * </p>
     * <p>
     *
     * @param attribute      标签节点对象资料
     * @param reader         读取器对象
     * @param receiver       接收者对象
     * @param context        序列化上下文资料
     * @param info           对象属性资料
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void readTagElement(final TagElementAttribute attribute, final Object reader, final Object receiver, final ReadContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * <p>
     * 读取对象节点
     * </p>
     * <p>
     *
     * @param attribute      对象节点资料
     * @param reader         读取器对象
     * @param receiver       接收者对象
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void readObjectElement(final ObjectElementAttribute attribute, final Object reader, final Object receiver, final ReadContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
        // serializerData must be the DataTable for this property. Null fails at getRows(), and any
        // other type fails at the cast.
        final DataTable table = (DataTable) serializerData;
        // An empty table leaves the property and any existing collection unchanged.
        if (table.getRows().size() == 0) {
            return;
        }
        final Class<?> objectType = info.getObjectType();
        final IObjectSerializer rowSerializer = DataRowObjectSerializer.Instance;
        if (attribute.isMultiple()) {
            // Rows are appended to the collection the attribute returns. Existing items are kept.
            final Collection list = attribute.getCollection(receiver, info);
            for (final DataRow row : table.getRows()) {
                final Object subObject = readObject(attribute.isUseConstructor(), context, row, objectType, receiver, rowSerializer,
                        info.getModelName());
                list.add(subObject);
            }
        } else {
            // Single-valued property: only the first row is read, and any further rows are
            // ignored.
            final Object subObject = readObject(attribute.isUseConstructor(), context, table.getRows().getItem(0), objectType, receiver,
                    rowSerializer, info.getModelName());
            info.setValue(receiver, subObject);
        }
    }

    /**
     * <p>
     * 读取文本节点
     * </p>
     * <p>
     *
     * @param attribute      文本节点资料
     * @param reader         读取器对象
     * @param receiver       接收者对象
     * @param context        序列化上下文
     * @param info           对象属性资料
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void readTextContent(final TextContentAttribute attribute, final Object reader, final Object receiver, final ReadContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * <p>
     * 读取字典特性
     * </p>
     * <p>
     *
     * @param attribute      字典对象创性资料
     * @param reader         读取器对象
     * @param receiver       接收者对象
     * @param context        序列化上下文
     * @param info           对象属性资料
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void readDictionary(final DictionaryAttribute attribute, final Object reader, final Object receiver, final ReadContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
        final DataTable table = (DataTable) serializerData;
        // A dictionary table must have exactly one row. Zero or several rows leave the map
        // unchanged.
        if (table.getRows().size() != 1) {
            return;
        }
        final DataRow row = table.getRows().getItem(0);
        final Map<String, Object> dict = attribute.getMap(receiver, info);
        for (final DataColumn column : table.getColumns()) {
            // Each column name becomes a key. The cell value is stored without conversion.
            dict.put(column.getColumnName(), row.getItem(column));
        }
    }

    /**
     * <p>
     * 读取对象字典特性
     * </p>
     * <p>
     *
     * @param attribute      对象字典特性
     * @param reader         读取器对象
     * @param receiver       接收者对象
     * @param context        序列化上下文资料
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void readObjectDictionary(final ObjectDictionaryAttribute attribute, final Object reader, final Object receiver, final ReadContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
        final DataTable table = (DataTable) serializerData;
        if (table.getRows().size() != 1) {
            return;
        }
        final DataRow row = table.getRows().getItem(0);
        final Map<String, Object> dict = attribute.getMap(receiver, info);
        for (final DataColumn column : table.getColumns()) {
            final Object rowValue = row.getItem(column);
            // A DbNull cell and an empty string both give a null entry. Any other cell is parsed
            // as XML under ROOT_NODE_NONS into a new instance of the property type.
            final String xml = rowValue == DbNull.value ? null : rowValue.toString();
            if (Strings.isNullOrEmpty(xml)) {
                dict.put(column.getColumnName(), null);
                continue;
            }
            final Class<?> objectType = info.getObjectType();
            final Object subObject = (attribute.isUseConstructor() ? ObjectUtil.newInstance2(objectType) : ObjectUtil.newInstance(objectType));
            ObjectUtil.readXml(subObject, xml, context.getReadSettings(), DataNewConst.ROOT_NODE_NONS);
            dict.put(column.getColumnName(), subObject);
        }
    }

    /**
     * <p>
     * 从资料容器中读取指定XML对象
     * </p>
     * <p>
     *
     * @param reader   读取器对象
     * @param receiver 读取到的数据对象
     * @param root     读取的根节点
     */
    @Override
    public void read(final Object reader, final Object receiver, final String modelName, final ReadContext context, final XName root) {
    }

    /**
     * <p>
     * 写入简单特性到资料容器中
     * </p>
     * <p>
     *
     * @param attribute      简单特性资料
     * @param writer         写入器对象
     * @param value          特性对应的属性的值
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void writeAttribute(final SimpleAttributeAttribute attribute, final Object writer, final Object value, final WriteContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * <p>
     * 写入简单对象到资料容器中
     * </p>
     * <p>
     *
     * @param attribute      简单节点对象资料
     * @param writer         写入器对象
     * @param value          节点对应的属性的值
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void writeElement(final SimpleElementAttribute attribute, final Object writer, final Object value, final WriteContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * 写入标签节点到资料容器中
     * </p>
     * <p>
     *
     * @param attribute      标签节点对象资料
     * @param writer         写入器对象
     * @param value          节点对应的属性的值
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void writeTagElement(final TagElementAttribute attribute, final Object writer, final Object value, final WriteContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * <p>
     * 写入对象节点到资料容器中
     * </p>
     * <p>
     *
     * @param attribute      对象节点对象资料
     * @param writer         写入器对象
     * @param value          节点对应的属性的值
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    @SuppressWarnings("unchecked")
    public void writeObjectElement(final ObjectElementAttribute attribute, final Object writer, final Object value, final WriteContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
        // The table name is the property's local name. If a table of that name already exists,
        // this property is skipped, so the first writer wins.
        final String tableName = info.getLocalName();
        final DataSet ds = (DataSet) writer;
        if (ds.getTables().contains(tableName)) {
            return;
        }
        final Iterable<Object> list;
        // A single value is turned into an iterable, so createTable handles both cases the same
        // way.
        if (attribute.isMultiple()) {
            list = (Collection<Object>) value;
        } else {
            list = IterKit.convert(value);
        }
        final DataTable table = DataSetObjectUtil.createTable(list, tableName, context.getWriteSettings());
        // createTable may return null, and then nothing is added.
        if (table != null) {
            ds.getTables().add(table);
        }
    }

    /**
     * 写入文本节点到资料容器中
     * </p>
     * <p>
     *
     * @param attribute      文本节点资料
     * @param writer         写入器对象
     * @param value          节点对应的属性的值
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void writeTextContent(final TextContentAttribute attribute, final Object writer, final Object value, final WriteContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
    }

    /**
     * 写入字典特性到资料容器中
     * </p>
     * <p>
     *
     * @param attribute      字典特性资料
     * @param writer         写入器对象
     * @param value          节点对应的属性的值
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void writeDictionary(final DictionaryAttribute attribute, final Object writer, final Object value, final WriteContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
        // Writes a one-row table with one column per key. A value that is not a Map writes
        // nothing.
        final String tableName = info.getLocalName();
        final DataSet ds = (DataSet) writer;
        if (ds.getTables().contains(tableName)) {
            return;
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            final Map<String, Object> dictionary = (Map<String, Object>) value;
            if (dictionary != null) {
                final DataTable table = new DataTable(tableName);
                final DataColumnCollection cols = table.getColumns();
                // Null and empty keys are dropped, e.g. {"a":1, "":2} gives column a with row [1].
                // Every column is added before the row is filled.
                for (final String key : dictionary.keySet()) {
                    if (Strings.isNullOrEmpty(key)) {
                        continue;
                    }
                    cols.add(key);
                }
                final DataRow row = table.newRow();
                row.beginEdit();
                // Each cell takes the dictionary value for its column name, unconverted.
                for (final DataColumn column : table.getColumns()) {
                    row.setItem(column, dictionary.get(column.getColumnName()));
                }
                row.endEdit();
                table.getRows().add(row);
                ds.getTables().add(table);
            }
        }
    }

    /**
     * 写入对象字典特性到资料容器中
     * </p>
     * <p>
     *
     * @param attribute      对象字典特性资料
     * @param writer         写入器对象
     * @param value          节点对应的属性的值
     * @param context        序列化上下文
     * @param info           对象属性信息
     * @param serializerData 从上次的序列化结果得到的预读取数据
     */
    @Override
    public void writeObjectDictionary(final ObjectDictionaryAttribute attribute, final Object writer, final Object value, final WriteContext context,
            final ObjectPropertyInfo info, final Object serializerData) {
        // Like writeDictionary, but each value is stored as an XML string under ROOT_NODE_NONS.
        // readObjectDictionary parses that back.
        final String tableName = info.getLocalName();
        final DataSet ds = (DataSet) writer;
        if (ds.getTables().contains(tableName)) {
            return;
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            final Map<String, Object> dictionary = (Map<String, Object>) value;
            final DataTable table = new DataTable(tableName);
            final DataColumnCollection cols = table.getColumns();
            for (final String key : dictionary.keySet()) {
                if (Strings.isNullOrEmpty(key)) {
                    continue;
                }
                cols.add(key);
            }
            final DataRow row = table.newRow();
            row.beginEdit();
            for (final DataColumn column : table.getColumns()) {
                final String xml = ObjectUtil.writeXml(dictionary.get(column.getColumnName()), context.getWriteSettings(),
                        DataNewConst.ROOT_NODE_NONS);
                // When writeXml returns null, the cell becomes DbNull, which reads back as a null
                // entry.
                if (xml == null) {
                    row.setItem(column, DbNull.value);
                    continue;
                }
                row.setItem(column, xml);
            }
            row.endEdit();
            table.getRows().add(row);
            ds.getTables().add(table);
        }
    }

    /**
     * 写入指定XML对象到资料容器中
     * </p>
     * <p>
     *
     * @param context  序列化上下文
     * @param writer   写入器对象
     * @param receiver 要写入的对象
     * @param root     用于输出的默认根节点
     * @param modelName   模型名称
     */
    @Override
    public void write(final Object writer, final Object receiver, final String modelName, final WriteContext context, final XName root) {
        // Walks the ordered property lists and writes each supported, non-null property through
        // its attribute. This serializer is passed as the target, with no serializerData.
        final ObjectInfo info;
        info = ObjectInfo.create(receiver, modelName);
        final Iterable<ObjectPropertyInfoList> elements = info.getElements().createOrderPropertyInfoList();
        final Iterable<ObjectPropertyInfoList> writeElements = Iterables.filter(elements, new Predicate<ObjectPropertyInfoList>() {
            @Override
            public boolean apply(final ObjectPropertyInfoList item) {
                // A list holding more than one property is skipped entirely, even if its
                // attributes are supported.
                return item.getCount() == 1 && isSupport(item.getContent().getAttribute());
            }
        });
        for (final ObjectPropertyInfoList item : writeElements) {
            final ObjectPropertyInfo property = item.getContent();
            final Object value = property.getValue(receiver);
            // Null property values produce no table at all.
            if (value == null) {
                continue;
            }
            item.getContent().getAttribute().writeObject(this, writer, value, context, item.getContent(), null);
        }
    }
}
