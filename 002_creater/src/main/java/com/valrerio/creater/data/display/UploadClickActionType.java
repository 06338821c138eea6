/*
 * Two action constants, Download and Preview, with no fields or behaviour.
 */
package com.valrerio.creater.data.display;

/**
 * @desc： 上传中点击的二次按钮
 */
public enum  UploadClickActionType {
    Download,
    Preview
}
