/*
 * Sends one JSON body by HTTP POST on a new thread for each call and passes the answer to a
 * Handler. An IOException, a non-2xx status included, is logged, and the message is still sent
 * with a null body.
 */
package com.cytetor.pay.llpay;

import android.content.Context;
import android.os.Handler;

import com.cytetor.util.TemaiLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a signed query to the LianLian trader API on a worker thread. The answer body reaches the
 * handler as a card-bin answer (what 10003), the one query the app sends; a failed call reaches it
 * as no body.
 */
public class PayRequestClient {

    static final int WHAT_CARD_BIN = 10003;

    public PayRequestClient(Context context) {
    }

    public void send(final String json, final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = post(url, json);
                } catch (IOException e) {
                    TemaiLog.logError("PayRequestClient " + url + " failed: " + e);
                }
                // Sent from the worker thread; the handler delivers it on its own looper's thread.
                handler.sendMessage(handler.obtainMessage(WHAT_CARD_BIN, body));
            }
        }).start();
    }

    private static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 s to connect and 30 s per read before an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Integer division keeps only the status class: 200 and 204 give 2, while 404 gives 4
            // and throws.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Collects the whole body before decoding, so a UTF-8 character split across two
                // buffers still decodes whole.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs after the read or after any failure.
            connection.disconnect();
        }
    }
}
