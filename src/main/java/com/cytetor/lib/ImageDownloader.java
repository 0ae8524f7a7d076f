package com.cytetor.lib;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (the app update) on a DownloadThread and reports start, progress, speed, finish
 * or failure. The download notification's button pauses and resumes it.
 */
public class ImageDownloader {
    private static final long REPORT_INTERVAL = 1000;
    private static ImageDownloader instance;
    private volatile boolean paused;

    private ImageDownloader() {
    }

    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    /**
     * Called off a DownloadThread, it starts one that makes this same call and returns at once.
     */
    public void download(String url, ProgressListener listener, File file) {
        if (!(Thread.currentThread() instanceof DownloadThread)) {
            new DownloadThread(this, url, listener, file).start();
            return;
        }
        paused = false;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            long total = connection.getContentLength();
            listener.onStart(total);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long started = SystemClock.elapsedRealtime();
            long lastReport = started;
            long downloaded = 0;
            long lastDownloaded = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                while (paused) {
                    SystemClock.sleep(200);
                }
                out.write(buffer, 0, read);
                downloaded += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= REPORT_INTERVAL) {
                    report(listener, downloaded, total, downloaded - lastDownloaded, now - lastReport,
                            now - started);
                    lastReport = now;
                    lastDownloaded = downloaded;
                }
            }
            out.flush();
            long now = SystemClock.elapsedRealtime();
            report(listener, downloaded, total, downloaded - lastDownloaded, now - lastReport, now - started);
            listener.onFinish(downloaded);
        } catch (Exception e) {
            file.delete();
            listener.onFailure(e.toString());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * onSpeed gets the bytes per second since the last report, the share of the file done (0 to 1)
     * and the average bytes per second since the start.
     */
    private void report(ProgressListener listener, long downloaded, long total, long bytes, long time,
                        long elapsed) {
        listener.onProgress(downloaded, total);
        float done = total > 0 ? (float) downloaded / total : 0f;
        listener.onSpeed(time > 0 ? bytes * 1000 / time : bytes, done,
                elapsed > 0 ? downloaded * 1000f / elapsed : downloaded);
    }

    /**
     * The download notification's button: pauses a running download, resumes a paused one.
     */
    public void onNotificationButtonClick() {
        paused = !paused;
    }
}
