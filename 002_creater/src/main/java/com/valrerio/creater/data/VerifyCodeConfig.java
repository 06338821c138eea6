/*
 * Configuration for a verification code: its display name, minimum interval between sends,
 * timeout, code length, and a creator for the SMS message builder. The three numbers default to
 * 60, 600 and 4 when they are not configured. copy reassigns smsCode on the result using
 * CopyUtils. equals and hashCode both use all five fields, so they stay consistent.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IVerifyCode;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * VerifyCodeConfig类描述 验证码配置项
 */
public class VerifyCodeConfig extends BaseCopyConfig<VerifyCodeConfig> implements IVerifyCode {

    @SimpleAttribute
    private String nickName;

    @SimpleAttribute(defaultValue = "60")
    private int minSpaceTime;

    @SimpleAttribute(defaultValue = "600")
    private int timeOut;

    @SimpleAttribute(defaultValue = "4")
    private int codeLength;

    /**
     * Built through the named dynamic factory, so the concrete creator type depends on that
     * factory's registrations.
     */
    @DynamicElement(factoryName = "__dn_xml_sms_message_config_factory")
    private IConfigCreator<ISmsMessageBuilder> smsCode;

    /**
     * 获取 验证码长度
     */
    public int getCodeLength() {
        return codeLength;
    }

    /**
     * 分类的显示名称
     */
    @Override
    public String getNickName() {
        return nickName;
    }

    /**
     * 最小间隔时间
     */
    public int getMinSpaceTime() {
        return minSpaceTime;
    }

    /**
     * 超时时间
     */
    public int getTimeOut() {
        return timeOut;
    }


    public final IConfigCreator<ISmsMessageBuilder> getSmsCode() {
        return smsCode;
    }

    @Override
    public VerifyCodeConfig copy() {
        VerifyCodeConfig verifyCodeConfig = super.copy();
        // After the base copy, smsCode on the result is reassigned from CopyUtils.copyObject of
        // this object's creator.
        verifyCodeConfig.smsCode = CopyUtils.copyObject(this.smsCode);
        return verifyCodeConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VerifyCodeConfig that = (VerifyCodeConfig) o;
        return minSpaceTime == that.minSpaceTime &&
                timeOut == that.timeOut &&
                codeLength == that.codeLength &&
                Objects.equals(nickName, that.nickName) &&
                Objects.equals(smsCode, that.smsCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName, minSpaceTime, timeOut, codeLength, smsCode);
    }
}
