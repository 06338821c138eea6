package com.valrerio.creater.data.impl;

/**
 * Declares six XML read modes as plain constants without fields or behavior.
 */
public enum XmlReadMode {
	Auto,
	ReadSchema,
	IgnoreSchema, 
	InferSchema, 
	DiffGram, 
	Fragment
}
