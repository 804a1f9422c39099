/*
 * Registers the parameter names ParamConfig works with, grouped by type: two string names, one int
 * and one boolean, added to the inherited lists.
 */
package com.talsavex.translate.utils;

import java.util.Arrays;

/**
 * ParamConfig的简单实现
 *
 */
public class TranslateConfig extends ParamConfig {

    public TranslateConfig() {
        stringParams.addAll(Arrays.asList("_language", "_model"));
        intParams.addAll(Arrays.asList("prop"));
        boolParams.addAll(Arrays.asList("disable-punctuation"));
    }

}
