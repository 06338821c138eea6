/*
 * Holds a confirmation setting made of a comfirmBefore value, an afterTime number and multilingual
 * confirm text, compared and hashed by all three values.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 确认配置
 */
public class ConfirmConfig extends BaseCopyConfig<ConfirmConfig> {

    /**
     * Simple attribute, unlike confirmText, which is read as an object element in the DataNew
     * namespace.
     */
    @SimpleAttribute
    private ComfirmBefore comfirmBefore;

    @SimpleAttribute
    private Integer afterTime;

    /**
     * 确认的内容
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText confirmText;

    public ComfirmBefore getComfirmBefore() {
        return comfirmBefore;
    }

    public Integer getAfterTime() {
        return afterTime;
    }

    public MultiLanguageText getConfirmText() {
        return confirmText;
    }

    /**
     * 复制
     * @return 实例拷贝
     */
    @Override
    public ConfirmConfig copy() {
        // Starts from the base class copy, then sets confirmText separately through
        // CopyUtils.copyObject; the other two fields come only from the base copy.
        ConfirmConfig confirmConfig = super.copy();
        confirmConfig.confirmText = CopyUtils.copyObject(confirmText);
        return confirmConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can compare equal to a ConfirmConfig that
        // has the same three field values.
        if (!(o instanceof ConfirmConfig)) return false;
        ConfirmConfig that = (ConfirmConfig) o;
        return Objects.equals(comfirmBefore, that.comfirmBefore) &&
                Objects.equals(afterTime, that.afterTime) &&
                Objects.equals(confirmText, that.confirmText);
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(comfirmBefore, afterTime, confirmText);
    }
}
