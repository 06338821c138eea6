/*
 * Abstract base for database-backed source settings that keeps three values read from markup: a
 * supportData flag, a context string and a data-right creator built by a named factory. Subclasses
 * decide how createObject turns these settings into an ISource. copy() copies the data-right
 * creator on top of the base copy. equals() and hashCode() use the same three fields, so equal
 * configs hash alike.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

public abstract class BaseDbConfig<T extends BaseDbConfig> extends BaseCopyConfig<T> implements IConfigCreator<ISource>, IBaseDbConfig {
	@SimpleAttribute
	private boolean supportData;
	@SimpleAttribute
	private String context;
	@DynamicElement(factoryName = "__dn_xml_data_right_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	private IConfigCreator<IDataRight> dataRight;

	protected BaseDbConfig(){}

	/**
	 * Re-declared abstract so each concrete config must build its own ISource; the argument list
	 * is left for the subclass to read.
	 */
	@Override
	public abstract ISource createObject(Object... args);

	public final boolean isSupportData() {
		return supportData;
	}

	/**
	 * The setters are protected final, so only code in this class hierarchy can change these
	 * values, and subclasses cannot override how they are stored.
	 */
	protected final void setSupportData(boolean supportData) {
		this.supportData = supportData;
	}

	public final String getContext() {
		return context;
	}

	protected final void setContext(String context) {
		this.context = context;
	}

	public final IConfigCreator<IDataRight> getDataRight() {
		return dataRight;
	}

	protected final void setDataRight(IConfigCreator<IDataRight> dataRight) {
		this.dataRight = dataRight;
	}

	@Override
	public T copy() {
		//noinspection unchecked
		T t = (T)super.copy();
		// Only dataRight is replaced here; supportData and context keep whatever values
		// super.copy() produced.
		t.setDataRight(CopyUtils.copyObject(dataRight));
		return t;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		// Matching getClass() rather than instanceof means two configs of different subclasses are
		// never equal, even when all three fields match.
		if(o == null || getClass() != o.getClass()){
			return false;
		}
		//noinspection unchecked
		BaseDbConfig<?> that = (BaseDbConfig)o;
		return supportData == that.supportData &&
				Objects.equals(context, that.context) &&
				Objects.equals(dataRight, that.dataRight);
	}

	@Override
	public int hashCode() {
		return Objects.hash(supportData, context, dataRight);
	}
}
