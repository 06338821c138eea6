/*
 * Base for every decoder. Subclasses implement decode and fill, while this class resolves the
 * BasePlugInAttribute attached to the runtime class. The registration name and the text form are
 * both derived from that attribute.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.impl.AnnotationUtil;

/**
 * 介绍：提供 数据解码器 的接口.
 */
public abstract class CodeTable implements IDecoder
{
    /**
     * 配置编码插件附加数据.
     */
    private BasePlugInAttribute attribute;

    /**
     * Initializes a new instance of the CodeTable class.
     */
    protected CodeTable()
    {
    	
    }

    @Override
    public abstract IDecoderItem decode(String code, Object... args);

    @Override
    public abstract void fill(Object... args);

    /**
     * 取得当前插件的附加数据.
     *
     * @return 当前插件的附加数据 当前插件的附加数据
     */
    public BasePlugInAttribute getAttribute()
    {
        // The attribute is read once from the runtime class's annotation and cached. If none is
        // found, the field stays null and the lookup repeats on each call.
        if (attribute == null)
        {
            attribute = (BasePlugInAttribute) AnnotationUtil.getAttribute(
                    getClass(), BasePlugInAttribute.class);
        }
        return attribute;
    }

    /**
     * 注册码.
     *
     * @return the reg name
     */
    public final String getRegName()
    {
        BasePlugInAttribute attribute = getAttribute();
        // Checked first because attribute.getRegName below needs a non-null attribute.
        DataNewDebug.assertNotNull(attribute, "CodeTable对象没有附着对应的Annotation", this);
        return attribute.getRegName(getClass());
    }

    /**
     * 把类转换成字符.
     *
     * @return string
     */
    public String toString()
    {
        BasePlugInAttribute attribute = getAttribute();
        // Falls back to Object's text when no attribute is found, so toString still works where
        // getRegName would fail.
        return attribute == null
                ? super.toString()
                : String.format("注册名为%s的CodeTable",
                        attribute.getRegName(getClass()));
    }
}
