/*
 * Copies one file to another path on its own thread, creating the target's parent directory first.
 * If a plain file sits where that directory should be, it is replaced by a directory. Success and
 * failure are only logged, so whoever starts the thread gets no result back.
 */
package com.cytetor.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileCopyThread extends Thread {
    private final String sourcePath;
    private final String targetPath;

    FileCopyThread(String src, String to) {
        this.sourcePath = src;
        this.targetPath = to;
    }

    @Override
    public void run() {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(sourcePath);
            File out = new File(targetPath);
            // A target path without a parent gives null here; the resulting exception is caught
            // below and logged like any other copy error.
            File dir = out.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                if (!dir.isDirectory()) {
                    if (dir.delete()) {
                        dir.mkdirs();
                    }
                }
            }
            fs = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int byteread = 0; // 读取的字节数
            // Copies in 1024-byte chunks until read returns -1 at end of file. Each write uses the
            // count actually read, so the final partial chunk is written without padding.
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            fs.close();
            inStream.close();
            TemaiLog.logInfoWithTag(StorageUtils2.class.getName(),
                    "Success:From:" + sourcePath + ",To:" + targetPath);
        } catch (Exception e) {
            TemaiLog.logErrorWithTag(StorageUtils2.class.getName(),
                    "复制文件操作出错:" + e.getMessage());
        } finally {
            // Runs after success too, where the streams were already closed above; after an error
            // this is the only close they get.
            closeQuietly(fs);
            closeQuietly(inStream);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
