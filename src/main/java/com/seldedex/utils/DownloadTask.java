/*
 * Streams a URL into a file on AsyncTask's background thread and publishes whole-number
 * percentages when the size is known. It then answers the JS callback on the main thread: with no
 * arguments on success, or with one string, the IOException's message, on failure.
 */
package com.seldedex.utils;

import android.os.AsyncTask;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads URL params[0] to file params[1]; calls back with nothing, or the error's message. */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private final Callback callback;

    public DownloadTask(ReactApplicationContext reactApplicationContext, Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URLConnection connection = new URL(params[0]).openConnection();
            // This is -1 when the server gives no length, and then no progress is published at
            // all.
            long length = connection.getContentLengthLong();
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(params[1])) {
                final byte[] buffer = new byte[4096];
                long total = 0;
                int len;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                    total += len;
                    if (length > 0) {
                        // Multiplying before dividing keeps the precision: 4096 of 100000 bytes
                        // gives 409600 / 100000 = 4.
                        publishProgress((int) (total * 100 / length));
                    }
                }
            }
            // Null tells onPostExecute the download succeeded; both streams are already closed by
            // the try-with-resources.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (error == null) {
            callback.invoke();
        } else {
            callback.invoke(error);
        }
    }
}
