// React Native bridge stand-in: a JS callback.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
