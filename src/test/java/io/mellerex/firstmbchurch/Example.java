/*
 * Plays the React Native host under Robolectric for manual runs. It collects both packages'
 * modules by name, as JS finds them, and prints every constant, callback and device event. It then
 * drives the file helpers in an order where each step can see the last one's file: install the
 * shipped database, query it, download to the temp file, wait, and activate it. The root checks
 * run last.
 */
package io.mellerex.firstmbchurch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.seldedex.fs.FileSystemHelpers;
import com.seldedex.fs.FileSystemHelpersPackage;
import com.seldedex.rootbeer.RootBeerHandler;
import com.seldedex.rootbeer.RootBeerPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Plays the React Native host: mvn -q test -Dtest=Example -Durl=URL [-Ddb=NAME] */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private boolean downloaded;

    @Test
    public void run() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> System.out.println("event " + name + ": " + data));
        // The databases folder has to exist before any copy or download writes into it.
        new File(context.getApplicationInfo().dataDir, "databases").mkdirs();
        Map<String, NativeModule> modules = new HashMap<>();
        for (ReactPackage reactPackage : new ReactPackage[] {new RootBeerPackage(), new FileSystemHelpersPackage()}) {
            reactPackage.createNativeModules(context).forEach(module -> modules.put(module.getName(), module));
        }
        FileSystemHelpers fileSystem = (FileSystemHelpers) modules.get("FileSystemHelpers");
        Map<String, Object> constants = fileSystem.getConstants();
        System.out.println("constants: " + constants);
        // The path is built from the constant the way JS would, by appending the databases folder.
        String platform = constants.get("DocumentDirectoryPath") + "/databases/platform.sqlite";

        // The db property picks the shipped asset by name without ".sqlite", and defaults to
        // platform.
        fileSystem.installShippedDatabase(System.getProperty("db", "platform"), print("installShippedDatabase"));
        fileSystem.isFilePresent(platform, print("isFilePresent"));
        fileSystem.hasFullAccessToFile(platform, print("hasFullAccessToFile"));
        fileSystem.loadDatabaseFromURL(System.getProperty("url"), args -> {
            print("loadDatabaseFromURL").invoke(args);
            downloaded = true;
        });
        // The loop has no timeout, so a download that never calls back keeps it spinning. Each
        // pass advances the main looper's clock by 10 ms so the posted result is delivered.
        while (!downloaded) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // This runs only after the download callback, so temp.sqlite exists if the download
        // succeeded.
        fileSystem.makeTemporaryDatabaseActive(print("makeTemporaryDatabaseActive"));
        ((RootBeerHandler) modules.get("RootBeer")).checkRootStatuses(value -> System.out.println("checkRootStatuses: " + value));
    }

    private static Callback print(String job) {
        return args -> System.out.println(job + ": " + Arrays.toString(args));
    }
}
