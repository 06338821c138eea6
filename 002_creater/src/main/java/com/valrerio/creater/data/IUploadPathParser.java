package com.valrerio.creater.data;

import java.io.InputStream;
import java.util.List;

/**
* @description: 上传地址处理
*/

public interface IUploadPathParser {

    /**
     * Name under which this parser is registered.
     */
    String getRegName();

    /**
     * 是否处理
     *
     * @param path 对应字段的值
     * @return true处理，false不处理
     */
    boolean couldParse(String path);

    /**
     * 生产可用地址
     *
     * @param path 对应字段的值
     * @return 访问地址，非null
     */
    String generatePath(String path);

    UploadInfo processUploadInfo(UploadInfo uploadInfo);

    /**
     * Stores the stream's data at uploadPath; mime is passed along with it.
     */
    void saveTo(String uploadPath, InputStream stream, String mime);

    /**
     * Reads back the data stored at uploadPath.
     */
    InputStream read(String uploadPath);

    /**
     * 删除地址对应数据
     *
     * @param uploadPath 访问地址
     * @return true成功，false失败
     */
    boolean delete(String uploadPath);

    /**
     * 处理多点文件上传时产生的临时文件
     *
     * @return 删除的文件名称
     */
    List<String> clearUnUsed();


    /**
     * 获取当前处理器的优先级
     *
     * @return 优先级
     */
    int getPriority();
}
