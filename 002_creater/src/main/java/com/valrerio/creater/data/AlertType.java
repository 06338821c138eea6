package com.valrerio.creater.data;

/**
 * 提示类别
 */
public enum AlertType {
    Tip,     // 通知
    Confirm  //确认
}
