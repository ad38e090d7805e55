// React Native bridge stand-in: a module that JS reaches by its name.
package com.facebook.react.bridge;

/**
 * React Native's NativeModule also declares lifecycle methods such as invalidate; this stub has
 * only getName.
 */
public interface NativeModule {
    String getName();
}
