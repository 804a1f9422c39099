/*
 * Turns the preference entries named by a subclass into a map of typed parameter values.
 */
package com.talsavex.translate.utils;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recognition parameters read from preferences: subclasses list the names of each type, and load
 * returns those that are set, each as its type.
 */
public class ParamConfig {
    protected List<String> stringParams = new ArrayList<>();
    protected List<String> intParams = new ArrayList<>();
    protected List<String> boolParams = new ArrayList<>();

    /**
     * Names absent from preferences are left out of the map, so callers can tell unset from
     * default.
     */
    public Map<String, Object> load(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        for (String name : stringParams) {
            if (sp.contains(name)) {
                map.put(name, sp.getString(name, ""));
            }
        }
        for (String name : intParams) {
            if (sp.contains(name)) {
                // Int parameters are stored as text and parsed here; text that is not a number
                // throws NumberFormatException.
                map.put(name, Integer.parseInt(sp.getString(name, "0")));
            }
        }
        for (String name : boolParams) {
            if (sp.contains(name)) {
                // A name listed under two types ends with the value from the later loop.
                map.put(name, sp.getBoolean(name, false));
            }
        }
        return map;
    }
}
