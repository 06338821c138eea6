package com.valrerio.core.toolkit;

import cn.hutool.core.util.PageUtil;

/**
 * 分页工具
 */
public final class PageKit {

    private PageKit() {
    }

    /**
     * 计算总页数
     *
     * @param totalCount 总记录数
     * @param pageSize   每页的记录数
     * @return 总页数
     */
    public static int totalPage(int totalCount, int pageSize) {
        return PageUtil.totalPage(totalCount, pageSize);
    }
}
