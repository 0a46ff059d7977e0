/*
 * Writes an OkHttp ResponseBody to a local file on an AsyncTask background thread and reports
 * progress while copying. doInBackground takes four positional params: directory, extension, body
 * and name. It creates the file through FileUtils, then copies the stream in 8 KB chunks,
 * publishing the same Progress object after every chunk. onProgressUpdate hands that object to the
 * download listener on the UI thread. onPostExecute gives the success callback the file path only
 * when the status reached FINISH, then ends the request callback if one is set.
 */
package com.lordavo.robot.core.net.download;

import android.os.AsyncTask;

import com.lordavo.robot.core.util.file.FileUtils;
import com.lordavo.robot.core.net.callback.IDownload;
import com.lordavo.robot.core.net.callback.IRequest;
import com.lordavo.robot.core.net.callback.ISuccess;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class SaveFileTaskNew extends AsyncTask<Object, SaveFileTaskNew.Progress, SaveFileTaskNew.Progress> {

    /**
     * Mutable record of one download; status holds one of the constants below and is moved from
     * LOADING to FINISH or ERROR by doInBackground.
     */
    public static class Progress{
        /** 0:没下载  1：等待下载  2：下载中 3：暂停下载 4:下载失败 5:下载完*/
        public static final int NONE = 0;
        public static final int WAITING = 1;
        public static final int LOADING = 2;
        public static final int PAUSE = 3;
        public static final int ERROR = 4;
        public static final int FINISH = 5;

        public String tag;
        public String url;
        public int status;
        public String filePath;
        public String fileName;
        /**
         * Filled from ResponseBody.contentLength, which is -1 when the server sends no length, so
         * progress math on it must handle a negative total.
         */
        public long totalSize = 0;
        public long downloadedSize = 0;

    }
    /**
     * Any of the three callbacks may be null; every use below checks for null first.
     */
    private IRequest REQUEST = null;
    private ISuccess SUCCESS = null;
    private IDownload DOWNLOAD = null;


    public SaveFileTaskNew(IRequest REQUEST, ISuccess SUCCESS, IDownload DOWNLOAD) {
        this.REQUEST = REQUEST;
        this.SUCCESS = SUCCESS;
        this.DOWNLOAD = DOWNLOAD;
    }

    private void autoInstallApk(File file) {
        FileUtils.getFileExtension(file.getPath()).equals("apk");
    }

    /**
     * Tolerates null because a stream is still null if the copy failed before it was opened; an
     * IOException on close is only logged, so cleanup in finally cannot replace the result status.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 后台耗时操作
     */
    @Override
    protected Progress doInBackground(Object... params) {
        // The casts fix the order of execute arguments; passing them in another order fails with
        // ClassCastException on the background thread.
        final String DOWNLOAD_DIR = (String) params[0];
        final String EXTENSION = (String) params[1];
        final ResponseBody BODY = (ResponseBody) params[2];
        final String NAME = (String) params[3];

        Progress progress = new Progress();
        // The name is joined with a leading separator, so NAME is treated as a file directly under
        // DOWNLOAD_DIR.
        final File file = FileUtils.createFile(DOWNLOAD_DIR, File.separator + NAME, EXTENSION);
        progress.fileName=file.getName();
        progress.filePath=file.getPath();
         InputStream is = null;
        // Each read fills at most 8192 bytes; for a 20000-byte body read in full chunks,
        // downloadedSize goes 8192, 16384, 20000, though a read may return fewer bytes.
        byte[] buf = new byte[8*1024];
        int len = 0;
        long lengthAll = 0;
        FileOutputStream fos = null;
        try {
            progress.status = progress.LOADING;
            progress.totalSize = BODY.contentLength();
            fos = new FileOutputStream(file);
             is = BODY.byteStream();
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                lengthAll += len;
                progress.downloadedSize = lengthAll;
                // The same Progress instance is published every time, so by the time the UI thread
                // handles an update it may already show a later downloadedSize.
                SaveFileTaskNew.this.publishProgress(progress);
            }
            fos.flush();
            // FINISH is set only after the whole stream was read and flushed; any IOException
            // before this point leaves the status as ERROR instead.
            progress.status = progress.FINISH;

            // Closing here and again in finally does no harm, since Closeable.close has no effect
            // on a stream that is already closed.
            is.close();
            fos.close();
            } catch (FileNotFoundException e) {
                progress.status = progress.ERROR;
                e.printStackTrace();
            } catch (IOException e) {
                progress.status = progress.ERROR;
                e.printStackTrace();
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
            }

        // Returned to onPostExecute on the UI thread, where the FINISH status decides whether
        // SUCCESS is called.
        return progress;
    }

    /**
     * 在 doInBackground 执行完毕后， onPostExecute 方法会被调用
     */
    @Override
    protected void onPostExecute(Progress progress) {
        // SUCCESS gets the file path only when the download finished. REQUEST is told the request
        // ended afterwards, with null.
        super.onPostExecute(progress);
        if (SUCCESS != null && progress.status == Progress.FINISH) {
            SUCCESS.onSuccess(progress.filePath);
        }
        if (REQUEST != null) {
            REQUEST.onRequestEnd(null);
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        if (DOWNLOAD != null) {
            // publishProgress is always called with a single object, so values[0] is the only
            // element.
            DOWNLOAD.IDownloadListener(values[0]);
        }
    }

}
