/*
 * Reports to JavaScript, as one map of booleans, which root indicators the RootBeer library finds
 * on the device. The constructor creates a single RootBeer checker bound to the app context.
 * checkRootStatuses runs eleven of its checks one after another and resolves the promise with
 * their results under fixed keys.
 */
package com.seldedex.rootbeer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.scottyab.rootbeer.RootBeer;

public class RootBeerHandler extends ReactContextBaseJavaModule {
    /**
     * Used here only to build the RootBeer instance; the base class also holds this context.
     */
    private ReactApplicationContext mReactContext;
    private RootBeer rootBeer;

    RootBeerHandler(ReactApplicationContext context) {

        super(context);
        mReactContext = context;
        rootBeer = new RootBeer(mReactContext);
    }

    @Override
    public String getName() {
        return "RootBeer";
    }

    /**
     * Each check runs synchronously on the calling thread, so the promise resolves only after all
     * eleven finish; no path calls reject.
     */
    @ReactMethod
    public void checkRootStatuses(Promise promise) {
        WritableMap response = Arguments.createMap();
        response.putBoolean("RootManagementApps", rootBeer.detectRootManagementApps());
        response.putBoolean("PotentiallyDangerousApps", rootBeer.detectPotentiallyDangerousApps());
        response.putBoolean("RootCloakingApps", rootBeer.detectRootCloakingApps());
        response.putBoolean("TestKeys", rootBeer.detectTestKeys());
        response.putBoolean("BusyBoxBinary",rootBeer.checkForBusyBoxBinary());
        response.putBoolean("SuBinaryCheck1",rootBeer.checkForSuBinary());
        response.putBoolean("SuBinaryCheck2",rootBeer.checkSuExists());
        response.putBoolean("ForRWPaths",rootBeer.checkForRWPaths());
        response.putBoolean("DangerousProps",rootBeer.checkForDangerousProps());
        response.putBoolean("RootNativeCheck",rootBeer.checkForRootNative());
        response.putBoolean("MagiskBinaryCheck", rootBeer.checkForMagiskBinary());

        promise.resolve(response);
    }

}
