/*
 * Reuses RegexConstraint with Hutool's IPV4 pattern and a fixed message, so IPv4 checking is done
 * entirely by the parent's regex matching.
 */
package com.valrerio.creater.data.constraint;

import cn.hutool.core.lang.PatternPool;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * IP地址标准类型校验,验证当前字段为合法的ipv4标准类型
 * 
 * <p>
 * 
 * @see com.valrerio.creater.data.constraint.RegexConstraint
 * 
 */

public class IPV4Constraint extends RegexConstraint {
	
	public IPV4Constraint(IFieldInfo field) {
		super(field, field.getDisplayName() +"字段不是ipv4格式", PatternPool.IPV4);
	}

	@Override
	public String toString() {
		return String.format("[%s]必须是IPV4的约束", this.getField().getDisplayName());
	}

}
