/*
 * Exercises the FileSystemHelpers module under Robolectric, built through its package, and records
 * every callback's argument array in calls and every device event as "name data" in events. The
 * tests rely on the module's convention that a callback with no arguments means success and a
 * message argument means failure. The two query methods are the exception and answer (null,
 * boolean). Every file lives in the app's dataDir/databases folder, which is created before each
 * test.
 */
package com.seldedex.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSystemHelpersTest {
    private final List<String> events = new ArrayList<>();
    private final List<Object[]> calls = new ArrayList<>();
    private final Callback callback = args -> calls.add(args);
    private FileSystemHelpers module;
    private File databases;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Stands in for the JS emitter, so the throttled progress events can be asserted as plain
        // strings.
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(name + " " + data));
        module = (FileSystemHelpers) new FileSystemHelpersPackage().createNativeModules(context).get(0);
        databases = new File(context.getApplicationInfo().dataDir, "databases");
        databases.mkdirs();
    }

    private byte[] read(String file) throws Exception {
        return Files.readAllBytes(new File(databases, file).toPath());
    }

    @Test
    public void packageHandsOverModuleWithConstants() {
        assertEquals("FileSystemHelpers", module.getName());
        // The constant is the parent of databases, which is the app's dataDir, so JS must append
        // "/databases" itself.
        assertEquals(databases.getParent(), module.getConstants().get("DocumentDirectoryPath"));
        // The value is the string "true", not a boolean.
        assertEquals("true", module.getConstants().get("threadedDownloadTask"));
    }

    @Test
    public void installShippedDatabaseCopiesAssetOrReportsError() throws Exception {
        module.installShippedDatabase("platform", callback);
        assertEquals(0, calls.get(0).length);
        // Reads the expected bytes from the source tree by a relative path, so the test must run
        // with the module root as its working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/platform.sqlite")), read("platform.sqlite"));
        module.installShippedDatabase("missing", callback);
        // The failure message has to name the ".sqlite" file that was looked for.
        assertTrue(calls.get(1)[0].toString().contains("missing.sqlite"));
    }

    @Test
    public void loadDatabaseFromURLDownloadsWithThrottledProgressOrReportsError() throws Exception {
        // 100000 zero bytes make a download of many 4096-byte chunks, so several percentages are
        // published.
        byte[] data = new byte[100_000];
        File source = File.createTempFile("remote", ".sqlite");
        Files.write(source.toPath(), data);
        awaitDownload(source.toURI().toString());
        assertEquals(0, calls.get(0).length);
        assertArrayEquals(data, read("temp.sqlite"));
        // the clock stands still: the throttler drops all percents after the first
        assertEquals(Arrays.asList("downloadProgress 4"), events);

        calls.clear();
        // A file URL that does not exist has to fail with a message naming the path.
        awaitDownload(source.toURI() + ".absent");
        assertTrue(calls.get(0)[0].toString().contains(".absent"));
    }

    private void awaitDownload(String url) throws InterruptedException {
        module.loadDatabaseFromURL(url, callback);
        // Polls up to 500 times at 10 ms, about five seconds. Each pass idles the main looper so
        // that the result posted from the background thread reaches the callback, and the loop
        // stops as soon as a call is recorded.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void makeTemporaryDatabaseActiveCopiesTempOrReportsError() throws Exception {
        module.makeTemporaryDatabaseActive(callback);
        // Before any temp.sqlite exists, the error names the missing file.
        assertTrue(calls.get(0)[0].toString().contains("temp.sqlite"));
        Files.write(new File(databases, "platform.sqlite").toPath(), new byte[] {1, 2});
        Files.write(new File(databases, "temp.sqlite").toPath(), new byte[] {3});
        module.makeTemporaryDatabaseActive(callback);
        assertEquals(0, calls.get(1).length);
        // The active file is replaced outright, so two bytes become the single byte 3 rather than
        // having it appended.
        assertArrayEquals(new byte[] {3}, read("platform.sqlite"));
    }

    @Test
    public void isFilePresentAndHasFullAccessToFileAnswerOrReportError() {
        module.isFilePresent(databases.getPath(), callback);
        module.hasFullAccessToFile(databases + "/absent", callback);
        // A null path must produce an error map with a "message" key instead of throwing.
        module.isFilePresent(null, callback);
        module.hasFullAccessToFile(null, callback);
        // A null first argument means no error, and the second is the answer.
        assertArrayEquals(new Object[] {null, true}, calls.get(0));
        assertArrayEquals(new Object[] {null, false}, calls.get(1));
        assertTrue(((WritableMap) calls.get(2)[0]).containsKey("message"));
        assertTrue(((WritableMap) calls.get(3)[0]).containsKey("message"));
    }
}
