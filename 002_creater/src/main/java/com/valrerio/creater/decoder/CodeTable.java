/*
 * Base for code tables: decode and fill are final wrappers that call the subclass's decodeInternal
 * and fillInternal and turn unexpected exceptions into decoder-specific ones tagged with the
 * table's registration name. That name comes from a BasePlugInAttribute annotation on the concrete
 * class, looked up once and kept. Search, total count and fill limit have inert defaults that
 * subclasses may override. getCache supplies a non-null cache even when none was set.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.impl.AnnotationUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.DecodeDataCache;
import com.valrerio.creater.data.IDecodeCache;
import com.valrerio.creater.data.internal.DecodeException;
import com.valrerio.creater.data.internal.FillCodeDataException;
import com.valrerio.creater.metadata.DecoderType;

/**
 * 代码表
 * 
 * 
 */
public abstract class CodeTable implements IDecoder, IDecoderSearch {
	/**
	 * 缓存
	 */
	private IDecodeCache decodeCache;

	public IDecodeCache getDecodeCache() {
		return this.decodeCache;
	}

	public void setDecodeCache(IDecodeCache decodeCache) {
		this.decodeCache = decodeCache;
	}

	/**
	 * Kept apart from decodeCache; this class only stores and returns it.
	 */
	protected DecodeDataCache decodeDataCache;

	public DecodeDataCache getDecodeDataCache() {
		return this.decodeDataCache;
	}

	public void setDecodeDataCache(DecodeDataCache decodeDataCache) {
		this.decodeDataCache = decodeDataCache;
	}

	/**
	 * 用于描述注册信息的Attribute
	 */
	private BasePlugInAttribute attribute;

	/**
	 * 读取指定键的项
	 * 
	 * 
	 * @param value
	 *            键值
	 * @param context
	 *            代码表使用的上下文信息
	 * @return
	 */
	public final IDecoderItem decode(String value, Object... context) {
		// TraceException and DecodeException are rethrown unchanged so they are not wrapped twice;
		// any other exception becomes a DecodeException carrying the CodeTable type, the
		// registration name and this table. Building that wrapper calls getRegName, so a table
		// without its annotation fails on the assertion there instead.
		try {
			return decodeInternal(value, context);
		} catch (TraceException e) {
			throw e;
		} catch (DecodeException e) {
			throw e;
		} catch (Exception e) {
			throw new DecodeException(DecoderType.CodeTable, this.getRegName(), e, this);
		}
	}

	/**
	 * 读取指定键的项
	 * 
	 * @param value
	 *            键值
	 * @param context
	 *            代码表使用的上下文信息
	 * @return
	 */
	protected abstract IDecoderItem decodeInternal(String value, Object... context);

	/**
	 * 填充数据
	 * 
	 * @param context
	 *            要使用的上下文信息
	 */
	public final void fill(Object... context) {
		// Same wrapping as decode, with FillCodeDataException as both the pass-through and the
		// wrapper type.
		try {
			fillInternal(context);
		} catch (TraceException e) {
			throw e;
		} catch (FillCodeDataException e) {
			throw e;
		} catch (Exception e) {
			throw new FillCodeDataException(DecoderType.CodeTable, this.getRegName(), e, this);
		}
	}

	/**
	 * 填充数据
	 * 
	 * @param context
	 *            要使用的上下文信息
	 */
	protected abstract void fillInternal(Object... context);

	/**
	 * 数据表的数据总数，默认返回-1
	 * 
	 * 
	 * @return
	 */
	public long getTotalCount() {
		// Callers get -1 unless a subclass overrides this; the base class keeps no count.
		return -1L;
	}

	/**
	 * 设置填充时的查询条数，默认不做处理
	 * 
	 * @param totalCount
	 *            查询总条数
	 */
	public void setFillLimit(int totalCount) {

	}

	/**
	 * 获取关联于当前插件的Attribute
	 */
	public BasePlugInAttribute getAttribute() {
		// Looked up on the first call and cached; if the class carries no annotation the field
		// stays null and the lookup repeats on every call.
		if (this.attribute == null) {
			this.attribute = (BasePlugInAttribute) AnnotationUtil.getAttribute(this.getClass(),
					BasePlugInAttribute.class);
		}
		return this.attribute;
	}

	/**
	 * 获取注册的名称
	 * 
	 * @return 注册的名称
	 */
	public String getRegName() {
		BasePlugInAttribute attr = this.getAttribute();
		// Fails when the class has no attribute, unlike toString, which falls back to Object's
		// text in that case.
		AssertKit.notNull(attr, "CodeTable对象没有附着对应的Annotation");
		return attr.getRegName(this.getClass());
	}

	public String toString() {
		BasePlugInAttribute attr = this.getAttribute();
		if (attr == null) {
			return super.toString();
		} else {
			return String.format("注册名为%s的CodeTable", attr.getRegName(this.getClass()));
		}
	}

	@Override
	public IDecoderItem[] search(SearchField searchField, String searchValue, int limit, Object... context) {
		// The default search finds nothing and returns a zero-length array rather than null.
		return new IDecoderItem[0];
	}

	public IDecodeCache getCache() {
		// Falls back to the shared NoDecodeCacheImpl instance, so callers such as the factory's
		// cache clearing can use the result without a null check.
		if (decodeCache != null) {
			return decodeCache;
		} else {
			return NoDecodeCacheImpl.INSTANCE;
		}
	}

}
