// React Native stand-in: the JS-side emitter of device events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /**
     * A plain interface here, whereas React Native's emitter extends JavaScriptModule.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
