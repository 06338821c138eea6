/*
 * Holds the SQL text and the error message of a SqlContext as two JUEL configuration items read
 * from the DataNew namespace. copy builds on the base copy and replaces both items. equals and
 * hashCode use the same two fields, so they agree with each other.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/** 
 SqlContext的配置信息
*/
public class SqlContextConfig extends BaseCopyConfig<SqlContextConfig>
{
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	JuelConfigItem sql;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	JuelConfigItem errorMessage;

	public JuelConfigItem getSql() {
		return sql;
	}
	public void setSql(JuelConfigItem value) {
		this.sql = value;
	}

	public JuelConfigItem getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(JuelConfigItem value) {
		this.errorMessage = value;
	}

	@Override
	public SqlContextConfig copy() {
		SqlContextConfig res = super.copy();
		// Both items go through CopyUtils.copyObject rather than keeping the references held by
		// this instance.
		res.sql = CopyUtils.copyObject(sql);
		res.errorMessage = CopyUtils.copyObject(errorMessage);
		return res;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SqlContextConfig)) {
			return false;
		}
		SqlContextConfig that = (SqlContextConfig)obj;
		// instanceof lets subclasses match, and two configs whose items are both null are equal.
		return Objects.equals(sql, that.sql)
			&& Objects.equals(errorMessage, that.errorMessage);
	}

	@Override
	public int hashCode() {
		return Objects.hash(sql, errorMessage);
	}
}
