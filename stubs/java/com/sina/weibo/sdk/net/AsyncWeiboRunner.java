// Stand-in for the Weibo SDK (com.sina.weibo.sdk.net.AsyncWeiboRunner): calls a Weibo API address
// over HTTP on a worker thread and hands the answer to the listener on the main thread (body of a
// 2xx answer to onComplete, anything else to onWeiboException).
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class AsyncWeiboRunner {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The Context is ignored here, while the SDK's runner keeps it for its HTTP calls.
     */
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
                             final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                WeiboException error = null;
                try {
                    body = request(url, params, httpMethod);
                } catch (WeiboException e) {
                    error = e;
                } catch (IOException e) {
                    error = new WeiboException(String.valueOf(e));
                }
                if (listener == null) {
                    return;
                }
                final String answer = body;
                final WeiboException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onWeiboException(failure);
                        } else {
                            listener.onComplete(answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static String request(String url, WeiboParameters params, String httpMethod) throws IOException {
        boolean post = "POST".equalsIgnoreCase(httpMethod);
        String target = url;
        if (!post) {
            String query = params.encodeUrl();
            target = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out;
                if (params.hasPicture()) {
                    String boundary = UUID.randomUUID().toString().replace("-", "");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    out = connection.getOutputStream();
                    params.writeMultipart(out, boundary);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    out = connection.getOutputStream();
                    out.write(params.encodeUrl().getBytes("UTF-8"));
                }
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in);
            if (status < 200 || status >= 300) {
                // A non-2xx answer becomes a plain WeiboException with the status and body in its
                // message, while the SDK throws its WeiboHttpException subclass, which also
                // carries the status code.
                throw new WeiboException("HTTP " + status + " " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
