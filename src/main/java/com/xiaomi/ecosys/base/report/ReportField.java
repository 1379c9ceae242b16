package com.xiaomi.ecosys.base.report;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an event field that is reported, under alias when one is given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReportField {
    String alias() default "";

    IgnoreType ignoreType() default IgnoreType.NONE;
}
