/*
 * Rate-limits the progress events sent to JS by comparing the monotonic uptime clock with the
 * earliest moment the next emit is allowed.
 */
package com.seldedex.fs;

import android.os.SystemClock;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Emits download progress to JS as "downloadProgress" device events, dropping any that comes
 * within MIN_INTERVAL_MS of the last one emitted.
 */
class ProgressEventThrottler {

    private static final long MIN_INTERVAL_MS = 250;

    private long nextEmitAt = 0;

    void emitThrottledProgressEvent(int progress, ReactApplicationContext reactContext) {
        long now = SystemClock.uptimeMillis();
        if (now < nextEmitAt) {
            return;
        }
        // Moves the window only on an emit, so an emit at 1000 ms drops calls up to 1249 ms, and a
        // call at 1250 ms emits.
        nextEmitAt = now + MIN_INTERVAL_MS;
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("downloadProgress", progress);
    }
}
