/*
 * Names of the built-in operators, used as operator id strings through toString.
 */
package com.valrerio.creater.right;

public enum SystemOperatorType {

    Insert,

    Update,

    Delete,

    MultipleDelete,

    Detail,

    ExcelExport,

    ExcelImport
}
