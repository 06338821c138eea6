/*
 * Returns a fixed string as its output, whatever the input. The content comes from a constructor
 * argument, from a StaticSourceConfig or from the protected setter. doAction wraps the content in
 * OutputData unchanged.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.source.config.StaticSourceConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

/**
 * 说明一些“静态”的输出信息，包括常量信息
 */
public class StaticSource implements ISource {
    /**
     * The field is public, so its value can also be changed without going through setContent.
     */
    public String content;

    protected StaticSource() {
    }

    public StaticSource(String content) {
        this.content = content;
    }

    public StaticSource(StaticSourceConfig config) {
        content = config.getContent();
    }

    public final String getContent() {
        return this.content;
    }

    protected final void setContent(String content) {
        this.content = content;
    }
	
	//region ISource成员

    /**
     * 主方法，负责输出"原样的常量"
     *
     * @param input 输入的数据
     * @return 常量数据
     */
    @Override
    public final OutputData doAction(IInputData input) {
        return OutputData.create(content);
    }
	//endregion
}
