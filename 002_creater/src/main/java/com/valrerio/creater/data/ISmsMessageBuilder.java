package com.valrerio.creater.data;

import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 生成验证消息及模板 用于构建短信验证码,邮箱验证码配置中短信验证和邮箱验证部分
 *
 */
public interface ISmsMessageBuilder {

  /**
   * 生成验证内容及模板
   *
   * @param config
   * @param fieldValueProvider
   * @return com.valrerio.creater.data.VerifyCodeInfo
   */
  VerifyCodeInfo createValue(VerifyCodeConfig config, IFieldValueProvider fieldValueProvider);

  /**
   * 生成约束信息
   *
   * @param field 字段信息
   * @param valueText 值
   * @return com.valrerio.creater.data.constraint.BaseConstraint
   */
  BaseConstraint createConstraint(IFieldInfo field, String valueText);
}
