package com.raldatix.git.console.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that should be used for fields inside the model ({@link com.raldatix.git.console.InputRepository})
 * @see com.raldatix.git.console.InputRepository
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InputField {

    String displayText();
    boolean isNullable() default true;
    /**
     * The default single empty entry means no restriction. Options apply only when at least two
     * are given and the first is non-empty.
     */
    String[] mustEqualTo() default {""};
    boolean isPassword() default false;
    int maxLength() default 50;
    /**
     * Zero or less disables the minimum check.
     */
    int minLength() default -1;
}
