package com.valrerio.creater.data.source;

import com.valrerio.creater.data.source.config.CommitStrategy;

/**
 * 保存策略配置的支持的接口
 */
public interface ICommitStrategySupport {
    /**
     * 获取保存策略
     * @return the commit strategy
     */
    CommitStrategy getCommitStrategy();

    /**
     * 设置保存策略
     * @param commitStrategy 保存策略
     */
    void setCommitStrategy(CommitStrategy commitStrategy);
}
