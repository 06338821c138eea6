package com.valrerio.creater.data.source;

import com.valrerio.creater.data.TableResolver;

/**
 * The interface Child table info checker.
 */
public interface IChildTableInfoChecker {
    /**
     * 检测结构信息
     *
     * @param resolve 基本结构信息
     */
    void check(TableResolver resolve);
}
