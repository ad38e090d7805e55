/*
 * Registers one RootBeerHandler, built with the host's context, as this package's only native
 * module, in an immutable one-element list.
 */
package com.seldedex.rootbeer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/** Hands the host the "RootBeer" module. */
public class RootBeerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RootBeerHandler(reactContext));
    }
}
