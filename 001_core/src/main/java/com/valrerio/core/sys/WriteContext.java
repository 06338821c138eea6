/*
 * Tracks the chain of properties being written during serialized output, so that a failure can be
 * reported with its path, and carries the write settings and the serializer. The chain is kept
 * only outside Deploy mode, which is read from the application at construction. Callers pair offer
 * before writing a property with poll after it, and logInfo reports the current chain.
 */
package com.valrerio.core.sys;

import com.valrerio.core.lang.Console;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;

import java.util.LinkedList;

public class WriteContext {

    private static final Log log = LogFactory.get(WriteContext.class);

    private LinkedList<ObjectPropertyInfo> queue;
    private WriteSettings writeSettings;
    private AppMode appMode;

    private IObjectSerializer serializer;

    public WriteContext(WriteSettings writeSettings) {
        this.writeSettings = writeSettings;
        // The mode is captured once here, so a later change of application mode does not affect
        // this context.
        this.appMode = BaseApplication.getBase().getBaseVariable().getMode();
    }

    public LinkedList<ObjectPropertyInfo> getQueue() {
        return queue;
    }

    public WriteSettings getWriteSettings() {
        return writeSettings;
    }

    public boolean isDelegate() {
        return appMode != AppMode.Deploy;
    }

    public IObjectSerializer getSerializer() {
        return this.serializer;
    }

    public void setSerializer(IObjectSerializer serializer) {
        this.serializer = serializer;
    }

    /**
     * offerFirst pushes onto the head, so the queue acts as a stack with the innermost property
     * first. In Deploy mode, or for null input, nothing is recorded and the method returns false.
     */
    public boolean offer(ObjectPropertyInfo propertyInfo) {
        if (appMode != AppMode.Deploy && propertyInfo != null) {
            if (queue == null) {
                queue = new LinkedList<>();
            }
            queue.offerFirst(propertyInfo);
            return true;
        }
        return false;
    }

    /**
     * Removes the most recently offered property; an empty or never-created queue is left as it
     * is.
     */
    public void poll() {
        if (queue != null && queue.peek() != null) {
            queue.poll();
        }
    }

    public String logInfo() {
        if (appMode == AppMode.Deploy)
            return null;
        StringBuilder stringBuilder = new StringBuilder();
        if (queue != null) {
            // Iteration runs from head to tail, so the reported path starts at the innermost
            // property and ends at the outermost.
            for (ObjectPropertyInfo propertyInfo : queue) {
                if (propertyInfo.getDefineField() != null) {
                    stringBuilder.append("->类:").append(propertyInfo.getDefineField().getDeclaringClass());
                    stringBuilder.append(",属性:").append(propertyInfo.getDefineField().getName());
                }
                stringBuilder.append(",XName:").append(propertyInfo.getXName().toString());
            }
        }
        // Develop mode prints to the console, and any other mode that reaches this point goes to
        // the error log.
        switch (appMode) {
            case Develop:
                Console.log("序列化输出出现异常，路径信息:%s", stringBuilder.toString());
                break;
            default:
                log.error("序列化输出出现异常，路径信息:%s", stringBuilder.toString());
                break;
        }
        return stringBuilder.toString();
    }
}
