/* Stand-in for the IMSDK framework's JSON mapping: the element class of a List field. */
package com.tencent.imsdk.tool.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonList {
    String type();
}
