// Stand-in for the Weibo SDK (com.sina.weibo.sdk.net.WeiboParameters): the parameters of a Weibo
// API call, texts and pictures.
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String appKey;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, Bitmap picture) {
        values.put(key, picture);
    }

    boolean hasPicture() {
        for (Object value : values.values()) {
            if (value instanceof Bitmap) {
                return true;
            }
        }
        return false;
    }

    /** The text parameters (and the app key as "source") as a form-encoded string. */
    String encodeUrl() {
        StringBuilder sb = new StringBuilder();
        try {
            append(sb, "source", appKey);
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() instanceof String) {
                    append(sb, e.getKey(), (String) e.getValue());
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    /** All parameters as multipart/form-data parts, pictures as JPEG files. */
    void writeMultipart(OutputStream out, String boundary) throws IOException {
        writePart(out, boundary, "source", appKey);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() instanceof String) {
                writePart(out, boundary, e.getKey(), (String) e.getValue());
            } else if (e.getValue() instanceof Bitmap) {
                ByteArrayOutputStream picture = new ByteArrayOutputStream();
                ((Bitmap) e.getValue()).compress(Bitmap.CompressFormat.JPEG, 85, picture);
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(UTF_8));
                picture.writeTo(out);
                out.write("\r\n".getBytes(UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
    }

    private static void writePart(OutputStream out, String boundary, String key, String value) throws IOException {
        if (value == null) {
            return;
        }
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                + value + "\r\n").getBytes(UTF_8));
    }
}
