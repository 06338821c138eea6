package com.valrerio.creater.data;

/**
 * This enumeration describes the direction of a parameter in relation
 * to data flow
 */
public enum ParameterDirection
{
    /**
     * The parameter passes into the method/procedure call
     */
	Input,
    /**
     * The parameter passes into the method/procedure and passes
     * back when method/procedure returns
     */
	InputOutput,
    /**
     * The parameter passes back when method/procedure returns
     */
	Output,
    /**
     * The parameter will receive the return value from stored procedure call/method call.
     */
	ReturnValue
}
