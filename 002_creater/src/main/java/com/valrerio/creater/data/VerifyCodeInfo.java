/*
 * A plain holder of verification code settings plus the send URL and a message. It has no setters,
 * so values come from the six-argument constructor or from whatever fills the annotated fields.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;

/**
 * VerifyCodeInfo类描述 验证码配置信息
 **/
public class VerifyCodeInfo {
    @SimpleAttribute
    private String sendCodeUrl;
    @SimpleAttribute
    private String objectMessage;
    @SimpleAttribute
    private String nickName;
    @SimpleAttribute
    private int minSpaceTime;
    @SimpleAttribute
    private int timeOut;
    @SimpleAttribute
    private int codeLength;

    /**
     * Leaves the strings null and the numbers 0.
     */
    public VerifyCodeInfo() {

    }

    /**
     * @Methodname VerifyCodeInfo
     */
    public VerifyCodeInfo(String sendCodeUrl, String objectMessage, String nickName, int minSpaceTime, int timeOut, int codeLength) {
        this.sendCodeUrl = sendCodeUrl;
        this.objectMessage = objectMessage;
        this.nickName = nickName;
        this.minSpaceTime = minSpaceTime;
        this.timeOut = timeOut;
        this.codeLength = codeLength;
    }

    /**
     * @return the sendCodeUrl
     */
    public final String getSendCodeUrl() {
        return sendCodeUrl;
    }

    /**
     * @return the objectMessage
     */
    public final String getObjectMessage() {
        return objectMessage;
    }

    /**
     * @return the nickName
     */
    public final String getNickName() {
        return nickName;
    }

    /**
     * @return the minSpaceTime
     */
    public final int getMinSpaceTime() {
        return minSpaceTime;
    }

    /**
     * @return the timeOut
     */
    public final int getTimeOut() {
        return timeOut;
    }

    /**
     * @return the codeLength
     */
    public final int getCodeLength() {
        return codeLength;
    }

}
