/*
 * Run-time marker telling MultiLanguageAspect to redirect a method to its per-language variant
 * while printing.
 */
package com.bravovio.shopapp6.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)//注解作用的位置,方法
@Retention(RetentionPolicy.RUNTIME)//注解保留时间,运行时可获取
public @interface MultiLanguage {
}
