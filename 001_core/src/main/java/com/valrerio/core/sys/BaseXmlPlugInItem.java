/*
 * Base for plug-in items whose registration name, author, description and creation date are filled
 * from XML attributes through @SimpleAttribute. Equality and hashing are value-based over these
 * four fields.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.util.Objects;

/**
 * XML插件项的基类，注册名和作者信息从XML的属性读取
 */
public abstract class BaseXmlPlugInItem implements IXmlPlugInItem {
    /** 注册名 */
    @SimpleAttribute
    protected String regName;

    /** 作者 */
    @SimpleAttribute
    protected String author;

    /** 描述 */
    @SimpleAttribute
    protected String description;

    /** 创建日期 */
    @SimpleAttribute
    protected String createDate;

    @Override
    public String getRegName() {
        return this.regName;
    }

    @Override
    public String getAuthor() {
        return this.author;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getCreateDate() {
        return this.createDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass values means a subclass instance never equals a parent-class
        // instance, even when all four fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseXmlPlugInItem that = (BaseXmlPlugInItem) o;
        // All four fields must match, with null-safe comparison. Two items with the same
        // registration name but different authors are not equal.
        return Objects.equals(this.regName, that.regName) && Objects.equals(this.author, that.author)
                && Objects.equals(this.description, that.description) && Objects.equals(this.createDate, that.createDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal items always have equal hash codes.
        return Objects.hash(this.regName, this.author, this.description, this.createDate);
    }
}
