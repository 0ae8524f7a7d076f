/*
 * Runs one ImageDownloader.download call on its own thread, holding the URL, progress listener and
 * target file until start() invokes run.
 */
package com.cytetor.lib;

import java.io.File;

class DownloadThread extends Thread
{

    final ImageDownloader owner;

    private final String url;
    private final ProgressListener listener;
    private final File file;

    DownloadThread( ImageDownloader owner, String url, ProgressListener listener, File file )
    {
        super();
        this.owner = owner;
        this.url = url;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void run()
    {
        owner.download( url, listener, file );
    }

}
