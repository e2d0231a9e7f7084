/*
 * Column types. createTable writes each name as it is, except VARCHAR, which gets a length.
 */
package com.eldero.common.annotation;

/**
 * 列类型
 */
public enum ColumnType {
	INT, VARCHAR, DATETIME, TEXT
}
