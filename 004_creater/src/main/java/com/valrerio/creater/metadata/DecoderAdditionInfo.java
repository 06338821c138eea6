/*
 * Pairs a decoder-side nick name with a data-source nick name. Both are read from configuration or
 * passed to the public constructor, and have no setters. Equality and hashing compare both names,
 * and either name may be null.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.io.Serializable;
import java.util.Objects;

/**
 * 关联信息定义类
 */
public final class DecoderAdditionInfo extends CopySupport<DecoderAdditionInfo> implements Serializable {
	@SimpleAttribute
	private String decoderNickName;
	@SimpleAttribute
	private String dataNickName;

	protected DecoderAdditionInfo() {
	}

	public DecoderAdditionInfo(String decoderNickName, String dataNickName) {
		this.decoderNickName = decoderNickName;
		this.dataNickName = dataNickName;
	}

	/**
	 * 获取 解码器内部字段名称
	 * 
	 * @return 解码器内部字段名称
	 */
	public final String getDecoderNickName() {
		return this.decoderNickName;
	}

	/**
	 * 获取 数据源字段名称
	 * 
	 * @return 数据源字段名称
	 */
	public final String getDataNickName() {
		return this.dataNickName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing exact classes rather than using instanceof keeps equals symmetric, and null is
		// rejected before the cast.
		if (obj == null || getClass() != obj.getClass())
			return false;
		DecoderAdditionInfo that = (DecoderAdditionInfo) obj;
		return Objects.equals(this.decoderNickName, that.decoderNickName) && Objects.equals(this.dataNickName, that.dataNickName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.decoderNickName, this.dataNickName);
	}
}
