package com.valrerio.creater.data;

/**
 * 行为执行方式
 */
public enum ActionExecuteType {
    Updating,       //执行变化动作
    Updated,        //当行变化完成之后的执行动作
    CustomAction,   //以插件的形式执行的动作类型
    Deleting,       //删除行
    Deleted,        //已删除
    Moved,          //移动行
    Loaded,         //取加载动作类型
    Imported,       //导入
    Comment,        //批注
    CommentDel,     //删除批注
    ScanCode;       //扫码
}
