/*
 * Marks a class with the config key that ConfigStore.getAnnotated maps onto it; runtime retention
 * lets reflection read it.
 */
package cn.melbenex.sdk.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the config key whose value ConfigStore.getAnnotated maps onto the annotated class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigKey {
    /**
     * The key's name in the config; per ConfigStoreTest, unannotated classes get null.
     */
    String value();
}
