/*
 * Object built from one XML plug-in item; it copies the item's text once, in the constructor.
 */
package com.valrerio.core.sys.startup;

/** 由 XML 插件项创建的对象 */
public class Greeting {
    private final String text;

    public Greeting(GreetingXml.Item item) {
        this.text = item.getText();
    }

    public String getText() {
        return text;
    }
}
