// React Native bridge stand-in: base class of a native module.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        // Returns the stored context without checks, whereas React Native's version asserts that
        // it is non-null.
        return reactApplicationContext;
    }

    public Map<String, Object> getConstants() {
        return null;
    }
}
