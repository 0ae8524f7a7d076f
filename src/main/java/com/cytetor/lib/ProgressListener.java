/*
 * Callbacks that report a download's start, byte progress, speed, completion with total size, or
 * failure message.
 */
package com.cytetor.lib;

public interface ProgressListener
{
    void onStart(long sizeTotal);

    void onProgress(long sizeDownloaded, long sizeTotal);

    void onSpeed(long bytesPerSecond, float speed, float averageSpeed);

    void onFinish(long sizeTotal);

    void onFailure(String errorString);
}
