// React Native bridge stand-in: a JS promise.
package com.facebook.react.bridge;

public interface Promise {
    /**
     * React Native's Promise also has reject methods; this stub can only resolve.
     */
    void resolve(Object value);
}
