/*
 * Static file and bitmap helpers for app storage: size measurement, bitmap scaling and encoding,
 * asset reading, Java serialization of objects to files, and copying or deleting files and
 * directory trees. The path fields are relative and begin with "/" so they can be appended to
 * CytetorApplication.getAppDirPath(), as getRecommendPicDir does. Directory sizes are summed
 * recursively before conversion to a unit, and recommended network pictures are copied out of the
 * image loader's disc cache on a background thread. Many methods log or swallow errors and return
 * a default value, while saveBytes propagates IOException to its caller.
 */
package com.cytetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.cytetor.app.CytetorApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StorageUtils2 {
    /**
     * The fields are public and non-final, yet the derived paths are computed once at class
     * initialization, so changing cacheRoot later does not update them.
     */
    public static String cacheRoot = "/cache";
    public static String picDir = cacheRoot + "/pic";
    public static String logDir = cacheRoot + "/log";
    public static String jsonDir = cacheRoot + "/json";
    public static String charset = "UTF-8";
    public static String recommendHeaderPath = jsonDir + "/recommendHeader";
    public static String recommendListPath = jsonDir + "/recommendList";
    public static String recommendPicDir = cacheRoot + "/recommendPic";

    /**
     * 转换文件大小
     *
     * @param fileS 总大小
     * @return 转化后的大小
     */
    private static double formatSize(long fileS, int measurementType) {
        // measurementType 1 keeps bytes, 2 divides by 1024, 3 by 1048576 and 4 by 1073741824; any
        // other value returns 0. The value is rounded to two decimals through text, with Locale.US
        // symbols so the separator is "." and Double.valueOf can parse it. For example, 1536 bytes
        // with type 2 formats as "1.50" and returns 1.5.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double fileSizeLong = 0;
        switch (measurementType) {
            case 1:
                fileSizeLong = (Double.valueOf(df.format((double) fileS)));
                break;
            case 2:
                fileSizeLong = (Double.valueOf(df.format((double) fileS / 1024)));
                break;
            case 3:
                fileSizeLong = (Double.valueOf(df.format((double) fileS / 1048576)));
                break;
            case 4:
                fileSizeLong = (Double.valueOf(df.format((double) fileS / 1073741824)));
                break;
            default:
                break;
        }
        return fileSizeLong;
    }

    public static double getFileSize(String filePath, int measurementType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // Directories are summed over all nested files. If measuring throws, blockSize stays 0
            // and the method returns 0 in the requested unit.
            if (file.isDirectory()) {
                blockSize = calcDirSize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TemaiLog.logErrorWithTag("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize, measurementType);
    }

    /**
     * Depth-first sum of getFileLength over the whole tree; subdirectories add only the sizes of
     * the files they contain.
     */
    private static long calcDirSize(File dir) throws IOException {
        long size = 0;
        File[] subFiles = dir.listFiles();
        for (int i = 0; i < subFiles.length; i++) {
            if (subFiles[i].isDirectory()) {
                size += calcDirSize(subFiles[i]);
            } else {
                size += getFileLength(subFiles[i]);
            }
        }
        return size;
    }

    public static Bitmap compressBitmap(Bitmap srcMap, double maxSize) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            srcMap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            // Size in whole kilobytes of a full-quality JPEG encoding, used only to pick the
            // scale; the returned bitmap is not itself JPEG-encoded.
            int size = os.toByteArray().length / 1024;
            if (size > maxSize) {
                // Dividing both sides by the square root of the size ratio shrinks the pixel area
                // by the whole ratio. For example, 400 KB against maxSize 100 gives ratio 4 and
                // root 2, so width and height halve and the area drops to a quarter. The result is
                // approximate, since encoded size only roughly follows pixel count.
                double sqrtSize = (double) size / maxSize;
                double sqrtCompressRatio = Math.sqrt(sqrtSize);
                return scaleBitmap(srcMap, srcMap.getWidth() / sqrtCompressRatio, srcMap.getHeight() / sqrtCompressRatio);
            }
        } catch (Exception e) {
            // Any failure while encoding or scaling returns the original bitmap unchanged.
            return srcMap;
        }
        return srcMap;
    }

    public static Bitmap scaleBitmap(Bitmap srcBitmap, double dstWidth,
                                     double dstHeight) {
        float scaleW, scaleH;
        float srcW = srcBitmap.getWidth();
        float srcH = srcBitmap.getHeight();
        // Width and height get separate factors, so the aspect ratio changes when the targets are
        // not proportional. createBitmap applies them to the full source area with filtering on.
        scaleW = (float) dstWidth / srcW;
        scaleH = (float) dstHeight / srcH;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, (int) srcW,
                (int) srcH, matrix, true);
        return dstBitmap;
    }

    public static Bitmap loadBitmap(String path) {
        TemaiLog.logInfoWithTag("getPic", path);
        File image = new File(path);
        Bitmap bitmap = null;
        if (image.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Always decodes at half width and half height, a quarter of the pixels; a missing
            // file or a failed decode yields null.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    public static String readAsset(Context c, String fileName) {
        String results = "";
        try {
            InputStream fin = c.getAssets().open(fileName);

            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8. Any IOException leaves the result as the empty string.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            results = new String(buffer, "UTF-8");
        } catch (IOException e) {
        }
        return results;
    }

    public static void saveObject(Serializable object, String fileName) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // fileName is appended to the app directory path with no separator added, so it should
            // begin with "/", as recommendListPath does.
            File file = new File(CytetorApplication.getAppDirPath() + fileName);
            File dir = file.getParentFile();
            // Creates missing parent directories; if a plain file holds the parent's name, it is
            // deleted and replaced by a directory.
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                if (!dir.isDirectory()) {
                    if (dir.delete()) {
                        dir.mkdirs();
                    }
                }
            }
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            // Closing the ObjectOutputStream also closes fos. On failure the catch closes
            // whichever stream exists, preferring oos for the same reason.
            oos.close();
        } catch (IOException e) {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e1) {
                }
            } else {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                    }
                }
            }
            TemaiLog.logErrorWithTag(StorageUtils2.class.getName(),
                    "jsonObj保存失败：" + e.getMessage());
        }
    }

    public static void copyFileAsync(String src, String to) {
        // Only the source's existence is checked here. The copy runs later on its own thread, and
        // this method returns before it finishes.
        if (new File(src).exists()) {
            new FileCopyThread(src, to).start();
        } else {
            TemaiLog.logErrorWithTag(StorageUtils2.class.getName(),
                    "原文件不存在");
        }
    }

    public static void saveBytes(byte[] mContent, String fileName) throws IOException {
        // Writes into the image directory, which must already exist because no directories are
        // created here. Errors reach the caller, and the finally block still closes the stream.
        String filePath = CytetorApplication.getImgDirPath() + "/" + fileName;
        File file = new File(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(mContent);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    // 判断SD卡是否被挂载
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public static byte[] bitmapToBytes(Bitmap b) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        b.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private static long getFileLength(File f) throws IOException {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // available() on a freshly opened file stream serves as the length; a missing or
                // unopenable file gives 0.
                size = fis.available();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            TemaiLog.logErrorWithTag("获取文件大小", "文件不存在!");
        }
        return size;
    }

    public static String getRecommendPicDir() {
        // The result ends with "/" so a file name can be appended directly, as saveNetPic does.
        return CytetorApplication.getAppDirPath() + recommendPicDir + "/";
    }

    public static void saveNetPic(String url) {
        // The source is the image loader's disc-cache file for this url; copyFileAsync logs and
        // skips it if that file does not exist.
        String picFrom = ImageLoader.getInstance().getDiscCache().get(url).getPath();
        // The target name is the last path segment without its extension, so "a/b/abc.jpg" gives
        // "abc". The url needs a "." after its last "/", otherwise substring throws.
        String picTo = getRecommendPicDir() + url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        TemaiLog.logInfoWithTag("savePic", picTo);
        StorageUtils2.copyFileAsync(picFrom, picTo);
    }

    public static void deleteFolder(String folderPath) {
        try {
            // Contents are removed first because File.delete removes only empty directories;
            // neither step's result is checked.
            clearDirectory(folderPath);
            String filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean clearDirectory(String path) {
        // Returns true only when at least one subdirectory was found and processed. A missing
        // path, a plain file, or a directory holding only files gives false, even though those
        // files are deleted.
        boolean flag = false;
        File dir = new File(path);
        if (!dir.exists())
            return flag;
        if (dir.isDirectory()) {
            String[] tempList = dir.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    // Each subdirectory is emptied here and then removed through deleteFolder,
                    // which clears it once more before deleting it.
                    clearDirectory(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                    deleteFolder(path + "/" + tempList[i]);// 再删除空文件夹
                    flag = true;
                }
            }
        }
        return flag;
    }

    public static double getFileSizeMb(String path) {
        // Type 3 divides by 1048576, giving megabytes rounded to two decimals.
        return getFileSize(path, 3);
    }

    public static Object readObject(String fileName) {
        Object tmpObj = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            // fileName is appended to the app directory path as in saveObject. A missing file, a
            // read error or an unknown class is logged and returns null, so callers must check for
            // null before casting.
            fis = new FileInputStream(CytetorApplication
                    .getAppDirPath() + fileName);
            ois = new ObjectInputStream(fis);
            tmpObj = ois.readObject();
            ois.close();
        } catch (Exception e) {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e1) {
                }
            } else {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e1) {
                    }
                }
            }
            TemaiLog.logErrorWithTag(StorageUtils2.class.getName(), "jsonObj读取失败：" + e.getMessage());
        }
        return tmpObj;
    }

}
