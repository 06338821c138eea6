/*
 * Tracks the stack of properties being processed during a deserializing read, so that a failure
 * can report the path to the failing property. Callers push with offer on entering a property and
 * pop with poll on leaving it. logInfo reports the path once per context. In Deploy mode nothing
 * is tracked: offer refuses and logInfo returns null.
 */
package com.valrerio.core.sys;

import com.valrerio.core.lang.Console;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 读取时上下文
 */
public class ReadContext {

    private static final Log log = LogFactory.get(ReadContext.class);

    /**
     * 当前操作队列
     */
    private LinkedList<ObjectPropertyInfo> queue;
    /**
     * 读取配置
     */
    private ReadSettings readSettings;

    /**
     * 工程模式
     */
    private AppMode appMode;
    /**
     * 序列化器
     */
    private IObjectSerializer serializer;

    public LinkedList<ObjectPropertyInfo> getQueue() {
        return queue;
    }

    public ReadSettings getReadSettings() {
        return readSettings;
    }

    public IObjectSerializer getSerializer() {
        return serializer;
    }

    public void setSerializer(IObjectSerializer value) {
        serializer = value;
    }

    /**
     * 是否需要记录调试信息
     */
    public boolean isDelegate() {
        // True in any mode other than Deploy, the same condition that enables offer and logInfo.
        return appMode != AppMode.Deploy;
    }

    /**
     * 初始化<see cref="ReadContext"/>类的新实例
     *
     * @param readSettings 设置
     */
    public ReadContext(ReadSettings readSettings) {
        this.readSettings = readSettings;
        // The mode is read once from the application here, so a later mode change does not affect
        // this context.
        appMode = BaseApplication.getBase().getBaseVariable().getMode();
    }

    /**
     * 压入属性到序列器队列中
     *
     * @param info 属性信息
     */
    public boolean offer(ObjectPropertyInfo info) {
        if (appMode != AppMode.Deploy && info != null) {
            if (queue == null) {
                // Created lazily, so getQueue returns null until the first successful offer.
                queue = new LinkedList<ObjectPropertyInfo>();
            }
            // Pushes on the front, so the queue acts as a stack: offering A then B leaves [B, A],
            // poll removes B, and logInfo lists B before A.
            queue.offerFirst(info);
            return true;
        }
        return false;
    }

    /**
     * 弹出属性
     */
    public void poll() {
        if (queue != null && queue.peek() != null)
            queue.poll();
    }

    /**
     * Makes logInfo report only once per context: after the first report, later calls return null.
     */
    private boolean loged = false;

    /**
     * 记录出错信息
     */
    public String logInfo() {
        if (appMode != AppMode.Deploy && (!loged)) {
            StringBuilder stringBuilder = new StringBuilder();
            if (queue != null) {
                Iterator<ObjectPropertyInfo> iter = queue.iterator();
                while (iter.hasNext()) {
                    ObjectPropertyInfo info = iter.next();
                    if (info.getDefineField() != null) {
                        stringBuilder.append("->类:").append(info.getDefineField().getDeclaringClass());
                        stringBuilder.append(",属性:").append(info.getDefineField().getName());
                    }
                    stringBuilder.append(",XName:").append(info.getXName().toString());
                }
            }
            // Develop mode writes to the console; every other non-Deploy mode goes to the error
            // log.
            switch (appMode) {
                case Develop: {
                    Console.log("序列化读取出现异常，路径信息:%s", stringBuilder.toString());
                    break;
                }
                default: {
                    log.error("序列化读取出现异常，路径信息:%s", stringBuilder.toString());
                    break;
                }
            }
            loged = true;
            return stringBuilder.toString();
        }
        return null;
    }
}
