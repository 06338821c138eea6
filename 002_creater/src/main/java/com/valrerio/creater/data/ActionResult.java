package com.valrerio.creater.data;

/**
 * Action执行结果
 */
public enum ActionResult {
    /**
     * Redirect results built by createRedirectResult carry the URL in message.
     */
    Success,     // 成功
    Redirect,     //重定向
    Error,       //错误（消息显示在上方），
    Fail,        //操作失败，提示操作错误，无条件撤消之前保存的数据
}
