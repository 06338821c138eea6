/*
 * Marks a type that can report a schema description string.
 */
package com.valrerio.creater.decoder;

/**
 * 表示支持Schema信息
 */
public interface ISchemaDescSupport {
    String getSchemaDesc();
}
