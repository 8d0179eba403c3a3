package com.raldatix.git.console.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that should be used for models that are designed for {@link com.raldatix.git.console.InputRepository}
 * @see com.raldatix.git.console.InputRepository
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InputClass {

    /**
     * Printed before any field prompts, each time a model of this type is composed.
     */
    String displayText();
}
