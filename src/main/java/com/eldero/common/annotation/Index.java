/*
 * Describes one index by its field names and index name, kept at runtime.
 */
package com.eldero.common.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 索引
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Index {
	String fieldNames();

	String indexName();
}
