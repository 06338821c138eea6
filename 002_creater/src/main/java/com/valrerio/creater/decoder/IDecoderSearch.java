package com.valrerio.creater.decoder;

/**
 * 检索解码项
 */
public interface IDecoderSearch {

    /**
     * 在这里进行查询，并把查询到的数据返回
     */
    IDecoderItem[] search(SearchField field, String text, int takeCount, Object... resolverAndContext);
}
