/*
 * Registers one FileSystemHelpers instance, built with the host's context, as this package's only
 * native module, in an immutable one-element list.
 */
package com.seldedex.fs;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/** Hands the host the "FileSystemHelpers" module. */
public class FileSystemHelpersPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new FileSystemHelpers(reactContext));
    }
}
