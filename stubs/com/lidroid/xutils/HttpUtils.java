// Stand-in for xUtils 2 HttpUtils: a real file download over HttpURLConnection on a background thread, callbacks on the main thread; the file keeps the target name (callers read that path back); written from this app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a daemon thread with HttpURLConnection, resuming with a Range
 * header when the file exists and the server answers 206, and posts onStart, throttled onLoading,
 * then onSuccess or onFailure to the main looper.
 */
public class HttpUtils {

    /**
     * Returns nothing and ignores autoRename, so the file always keeps the target name, unlike
     * xUtils, which returns a cancellable HttpHandler and can rename the file from the response.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, main, callBack);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "HttpUtils-download");
        thread.setDaemon(true);
        thread.start();
    }

    private File fetch(String url, File file, boolean autoResume,
                       Handler main, RequestCallBack<File> callBack) throws IOException {
        long done = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : length + done;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            report(main, callBack, total, done);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long last = System.nanoTime();
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (System.nanoTime() - last >= 200000000L) {
                        last = System.nanoTime();
                        report(main, callBack, total, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            report(main, callBack, total < 0 ? done : total, done);
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private static void report(Handler main, final RequestCallBack<File> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }
}
