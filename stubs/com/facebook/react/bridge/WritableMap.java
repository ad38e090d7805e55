// React Native bridge stand-in: a map handed to JS, here a plain map.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * This is a concrete HashMap, whereas React Native's WritableMap is an interface; only putString
 * and putBoolean exist here.
 */
public class WritableMap extends HashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
