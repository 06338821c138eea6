/*
 * Carries the width and height used to show a signature image, both read as optional attributes;
 * the two ints start at 0.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 手机签章的显示配置，签名图片显示的宽和高
 */
public class SignatureDisplayItem extends BaseCopyConfig<SignatureDisplayItem> {
    @SimpleAttribute
    private int width;

    @SimpleAttribute
    private int height;

    /**
     * 显示宽度
     *
     * @return 宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 显示高度
     *
     * @return 高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * Compares the two ints directly, while hashCode boxes them through Objects.hash, so a 0-by-0
     * item still hashes consistently with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SignatureDisplayItem that = (SignatureDisplayItem) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }
}
