/*
 * Marks a field as a table column for BaseJdbcDAO's inserts and table creation, with the field
 * name as the column name.
 */
package com.eldero.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列，列名即字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	ColumnType type();

	/**
	 * Read only for VARCHAR columns, giving varchar(255) by default.
	 */
	int length() default 255;
}
