/*
 * Configures a source that updates a status value, holding a context, a nick name, a track-field
 * flag, a resolver creator built by a named factory and a JuelConfigItem for the status.
 * createObject ignores its arguments and builds a ChangeStatusSource from this config object. The
 * class extends BaseCopyConfig directly, not BaseDbConfig, so copy(), equals() and hashCode()
 * cover only its own fields.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.ChangeStatusSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

@SourceConfig( namespaceType = NamespaceType.DataNew, 
	author = "DevA", 
	createDate = "2016-12-30", 
	description = "对某表的某字段值进行更新的数据源")
public class ChangeStatusSourceConfig extends BaseCopyConfig<ChangeStatusSourceConfig> implements IConfigCreator<ISource> {
	@SimpleAttribute
	private String context;
	@SimpleAttribute
	private String nickName;
	@SimpleAttribute
	private boolean updateTrackField;
	/**
	 * The concrete resolver creator is picked by the named factory when the element is read.
	 */
	@DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
	private IConfigCreator<TableResolver> resolver;
	/**
	 * Read as a JuelConfigItem element in the DataNew namespace.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem status;

	public final boolean isUpdateTrackField() {
		return updateTrackField;
	}

	public final void setUpdateTrackField(boolean updateTrackField) {
		this.updateTrackField = updateTrackField;
	}

	public final String getContext() {
		return context;
	}

	@Override
	public final String getNickName() {
		return nickName;
	}

	public final IConfigCreator<TableResolver> getResolver() {
		return resolver;
	}

	public final JuelConfigItem getStatus() {
		return status;
	}

	@Override
	public ISource createObject(Object... objects) {
		return new ChangeStatusSource(this);
	}

	@Override
	public ChangeStatusSourceConfig copy() {
		// Only resolver and status are replaced with CopyUtils copies; context, nickName and
		// updateTrackField keep whatever super.copy() returned.
		ChangeStatusSourceConfig changeStatusSourceConfig = super.copy();
		changeStatusSourceConfig.resolver = CopyUtils.copyObject(resolver);
		changeStatusSourceConfig.status = CopyUtils.copyObject(status);
		return changeStatusSourceConfig;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		// Comparing getClass() exactly means an instance of a subclass never equals an instance of
		// this class.
		if(o == null || getClass() != o.getClass()){
			return false;
		}
		ChangeStatusSourceConfig that = (ChangeStatusSourceConfig)o;
		// No super.equals() call is made, so equality depends only on these five fields.
		return updateTrackField == that.updateTrackField &&
				Objects.equals(context, that.context) &&
				Objects.equals(nickName, that.nickName) &&
				Objects.equals(resolver, that.resolver) &&
				Objects.equals(status, that.status);
	}

	@Override
	public int hashCode() {
		// Built from the same five fields that equals() compares, so equal configs produce equal
		// hashes.
		return Objects.hash(context, nickName, updateTrackField, resolver, status);
	}
}
