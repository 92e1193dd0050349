/*
 * A runtime-retained annotation for fields and methods. JsonUtils.renameKeys reads name by
 * reflection to map a JSON key onto a field; an empty name leaves the key unchanged.
 */
package com.elvano.android.framework.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON 字段配置：name 为 JSON 中的键名（默认与字段同名），serialize 为是否输出到 JSON
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JSONField {
    String name() default "";

    boolean serialize() default true;
}
