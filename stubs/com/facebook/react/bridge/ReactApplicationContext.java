// React Native bridge stand-in: the app context that modules are created with.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<Class<?>, Object> jsModules = new HashMap<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** The host hands in the JS-side objects. */
    public <T> void setJSModule(Class<T> type, T module) {
        // This setter exists only in this stub. In React Native the JS modules come through the
        // bridge, so here the host must set each one before a module emits.
        jsModules.put(type, module);
    }

    public <T> T getJSModule(Class<T> type) {
        return type.cast(jsModules.get(type));
    }
}
