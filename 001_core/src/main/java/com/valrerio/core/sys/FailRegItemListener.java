package com.valrerio.core.sys;

import java.util.EventListener;

/**
 * 获取某个项目失败的回调监听函数
 *
 */
public interface FailRegItemListener extends EventListener {
	/**
	 * 获取不到某个项目的时候触发
	 * @param args 回调函数参数
	 */
	void failGetRegItem(RegItemEventArgs args);
}
