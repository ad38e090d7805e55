/*
 * Exposes to JavaScript a few file operations around one SQLite database kept in a databases
 * folder under the app's data directory. A bundled asset can be copied straight to
 * platform.sqlite. Alternatively, a file is downloaded in the background to temp.sqlite and later
 * promoted to platform.sqlite through a .part file and a rename. Every database path is built from
 * the data directory that getConstants looks up. Callbacks get no arguments on success and a
 * message or error map on failure; the file checks get a null error followed by a boolean.
 */
package com.seldedex.fs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.seldedex.utils.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class FileSystemHelpers extends ReactContextBaseJavaModule {

    private static final String TAG = "FileSystemHelpers";
    /**
     * Static, so one throttler is shared by every module instance and every running download.
     */
    private static final ProgressEventThrottler eventThrottler = new ProgressEventThrottler();

    public FileSystemHelpers(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Copies in 1024-byte chunks until read returns zero or the end-of-stream value -1; closing
     * both streams is left to the caller.
     */
    private void copy(InputStream input, OutputStream output) throws IOException {
        final byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) > 0) {
            output.write(buffer, 0, len);
        }
    }

    @ReactMethod
    public void installShippedDatabase(String dbName, Callback callback) {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            // The asset name gets a .sqlite suffix, but the target name below is fixed, so any
            // dbName ends up as platform.sqlite, overwriting an existing copy.
            inStream = getReactApplicationContext().getAssets().open(dbName + ".sqlite");
            File outfile = new File(this.getInstalledDatabasePath() + "platform.sqlite");
            outStream = new FileOutputStream(outfile);
            copy(inStream, outStream);

            callback.invoke();
        } catch (IOException e) {
            e.printStackTrace();
            String message = e.getMessage();
            if (message != null) {
                callback.invoke(message);
            } else {
                callback.invoke();
            }
        } catch (Throwable t) {
            // still report back to JS before propagating unexpected failures
            callback.invoke();
            throw t;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    //downloads in new platform sqlite and puts into a temporary location in the database folder
    @ReactMethod
    public void loadDatabaseFromURL(String dbURL, Callback callback) {
        // DownloadTask receives the callback plus the URL and the temp.sqlite target; reporting
        // completion is left to it.
        new DownloadTask(this.getReactApplicationContext(), callback) {
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Only the first progress value is forwarded, through the shared throttler.
                eventThrottler.emitThrottledProgressEvent(values[0], FileSystemHelpers.this.getReactApplicationContext());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dbURL, getInstalledDatabasePath() + "temp.sqlite");
    }

    //does the deleting and moving to activate the downloaded file from loadDatabaseFromURL
    @ReactMethod
    public void makeTemporaryDatabaseActive(Callback callback) {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            inStream = new FileInputStream(new File(this.getInstalledDatabasePath() + "temp.sqlite"));
            File outFile = new File(this.getInstalledDatabasePath() + "platform.sqlite");
            // Copying into a .part file first leaves platform.sqlite untouched until a complete
            // copy exists; a read error midway keeps the old database.
            File partFile = new File(outFile + ".part");
            outStream = new FileOutputStream(partFile);

            copy(inStream, outStream);
            // Closed before the rename so all bytes are written; the close in finally is then a
            // no-op.
            outStream.close();
            if (outFile.exists()) {
                outFile.delete();
            }
            // The old file is deleted first because renameTo need not replace an existing target;
            // temp.sqlite is left in place either way.
            if (!partFile.renameTo(outFile)) {
                throw new IOException("Cannot replace " + outFile);
            }

            callback.invoke();
        } catch (IOException e) {
            e.printStackTrace();
            String message = e.getMessage();
            if (message != null) {
                callback.invoke(message);
            } else {
                callback.invoke();
            }
        } catch (Throwable t) {
            // still report back to JS before propagating unexpected failures
            callback.invoke();
            throw t;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static final String DocumentDirectoryPath = "DocumentDirectoryPath";
    private static final String THREADED_DOWNLOAD_TASK = "threadedDownloadTask";

    private String getInstalledDatabasePath() {
        // getConstants rebuilds its map on each call, so the data directory is looked up every
        // time; if that lookup failed the key is absent and the path starts with null.
        return this.getConstants().get(DocumentDirectoryPath) + "/databases/";
    }

    /**
     * File directory of app and database data.
     * I.e. /data/data/com.foo.bar
     */
    private String getDataDir() throws Exception {
        String packageName = getReactApplicationContext().getPackageName();
        PackageInfo packageInfo = getReactApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        return packageInfo.applicationInfo.dataDir;
    }

    @ReactMethod
    public void isFilePresent(String filename, Callback callback) {
        try {
            // The null first argument fills the error slot of the error-first callback shape.
            callback.invoke(null, new File(filename).exists());
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(makeErrorPayload(e));
        }
    }

    @ReactMethod
    public void hasFullAccessToFile(String filePath, Callback callback) {
        try {
            File file = new File(filePath);
            // True only when both reading and writing are allowed; a missing file gives false, not
            // an error.
            callback.invoke(null, file.canRead() && file.canWrite());
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(makeErrorPayload(e));
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // JS sees the string "true", not a boolean.
        constants.put(THREADED_DOWNLOAD_TASK, "true");

        try {
            // If this lookup throws, the map is returned without this key.
            constants.put(DocumentDirectoryPath, this.getDataDir());
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("RNFileSystemHelpers", "Error Package name not found ", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return constants;
    }

    private WritableMap makeErrorPayload(Exception ex) {
        WritableMap error = Arguments.createMap();
        error.putString("message", ex.getMessage());
        return error;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
