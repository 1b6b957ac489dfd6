/*
 * Stand-in for the Weex annotation of the same name (the uni-app/Weex host can't be had here):
 * marks a module method that JS may call; uiThread says whether the host runs it on the main thread.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    boolean uiThread() default true;
}
