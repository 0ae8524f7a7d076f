/*
 * Serves a fixed-size body from a local JDK HttpServer and checks that ImageDownloader fetches it
 * on another thread into the given file, reporting through a ProgressListener. Recorder captures
 * the start and finish sizes, the last speed value and the reporting thread. It counts its latch
 * down on either finish or failure, so each test waits on one latch whatever the outcome. The
 * server binds a fresh port per test, and url builds addresses from the port it got.
 */
package com.cytetor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update download: fetched on its own thread into the apk file, reported to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageDownloaderTest {
    /**
     * Both the declared Content-Length and the body length, so onStart, onFinish and the file
     * length should all equal it.
     */
    private static final int SIZE = 50000;
    private HttpServer server;

    /**
     * Fields are written on the download thread and read by the test after done.await; countDown
     * before await gives the happens-before edge that makes those writes visible.
     */
    private class Recorder implements ProgressListener {
        final CountDownLatch done = new CountDownLatch(1);
        long started = -1;
        long finished = -1;
        /**
         * The speed argument of the latest onSpeed, expected to be 1 once the whole body is in; -1
         * means onSpeed never ran.
         */
        float lastShare = -1;
        String failure;
        Thread thread;

        @Override
        public void onStart(long sizeTotal) {
            started = sizeTotal;
            thread = Thread.currentThread();
        }

        @Override
        public void onProgress(long sizeDownloaded, long sizeTotal) {
        }

        @Override
        public void onSpeed(long bytesPerSecond, float speed, float averageSpeed) {
            lastShare = speed;
        }

        @Override
        public void onFinish(long sizeTotal) {
            finished = sizeTotal;
            done.countDown();
        }

        @Override
        public void onFailure(String errorString) {
            failure = errorString;
            done.countDown();
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; only /app.apk is mapped, so any other path gets
        // the server's 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The length is declared before the zero-filled body is written, and closing the
                // stream ends the exchange.
                exchange.sendResponseHeaders(200, SIZE);
                OutputStream out = exchange.getResponseBody();
                out.write(new byte[SIZE]);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void downloadsOffTheCallersThreadIntoTheFile() throws Exception {
        // The test creates no folder for update/, so the file's parent has to come from the
        // download itself.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update/app.apk");
        Recorder recorder = new Recorder();
        ImageDownloader.getInstance().download(url("/app.apk"), recorder, file);
        // A false return here means neither onFinish nor onFailure fired within twenty seconds.
        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertNull(recorder.failure);
        // onStart running on a thread other than the test's shows the download left the caller's
        // thread.
        assertFalse(recorder.thread == Thread.currentThread());
        assertEquals(SIZE, recorder.started);
        assertEquals(SIZE, recorder.finished);
        assertEquals(1f, recorder.lastShare, 0f);
        assertEquals(SIZE, file.length());
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.apk");
        Recorder recorder = new Recorder();
        // No handler is mapped for this path, so the server answers 404; failure must be reported
        // and no file left behind.
        ImageDownloader.getInstance().download(url("/missing.apk"), recorder, file);
        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertTrue(recorder.failure != null);
        assertFalse(file.exists());
    }
}
