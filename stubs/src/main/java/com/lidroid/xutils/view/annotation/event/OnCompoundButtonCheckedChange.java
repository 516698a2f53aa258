// Stand-in for xUtils 2 (com.lidroid.xutils) @OnCompoundButtonCheckedChange: ViewUtils.inject makes the method the
// buttons' OnCheckedChangeListener.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
    int[] value();

    int[] parentId() default 0;
}
