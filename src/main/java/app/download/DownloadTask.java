/*
 * Runs one HTTP download on the thread that calls run, resumes from the bytes already in the part
 * file and reports each phase to the callback. Status moves from PREPARE to DOWNLOADING and then
 * to COMPLETED or ERROR. The sizes and status are volatile, so other threads reading the getters
 * see the download thread's latest values. fromEntity rebuilds a task from a stored row, but run
 * recomputes completedSize from the part file. The DAO and the callback are optional, and their
 * setters must be called before run.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into saveDirPath/fileName. The bytes go to fileName + ".tmp" first, which is
 * renamed when complete (DownloadUtils.isDownloaded only checks that the final file exists); a
 * part file left by an earlier run is resumed with a Range request. Sizes and status are written
 * through the DownloadInfoDao at start, error and completion.
 */
public class DownloadTask implements Runnable {

    public static final int STATUS_INIT = -1;
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_ERROR = 5;

    /** The server answered with neither 200 nor 206. */
    public static final int ERROR_HTTP = 1;
    /** Connection or file failure. */
    public static final int ERROR_IO = 2;

    private String downloadId;
    private String url;
    private String saveDirPath;
    private String fileName;
    private volatile long totalSize;
    private volatile long completedSize;
    private volatile int status = STATUS_INIT;
    private DownloadInfoDao downloadInfoDao;
    private DownloadCallback callback;

    public static DownloadTask fromEntity(DownloadEntity entity) {
        DownloadTask task = new DownloadTask();
        task.setDownloadId(entity.getDownloadId());
        task.setUrl(entity.getUrl());
        task.setSaveDirPath(entity.getSaveDirPath());
        task.setFileName(entity.getFileName());
        task.totalSize = entity.getTotalSize();
        task.completedSize = entity.getCompletedSize();
        task.status = entity.getStatus();
        return task;
    }

    @Override
    public void run() {
        status = STATUS_PREPARE;
        if (callback != null) callback.onPrepare(this);
        File dir = new File(saveDirPath);
        File part = new File(dir, fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            // The part file's length is the resume point; it is 0 when no part file exists, so a
            // fresh download sends no Range header.
            completedSize = part.length();
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (completedSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + completedSize + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // the whole file comes again (no part file, or the range was not honoured)
                completedSize = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                // Any other status code ends the run as ERROR_HTTP, and the finally block still
                // disconnects.
                fail(ERROR_HTTP);
                return;
            }
            long length = conn.getContentLengthLong();
            // An unknown length (-1) leaves totalSize at 0, so progress stays 0. For example, 1000
            // bytes on disk plus a 206 response of 4000 bytes gives 5000.
            totalSize = length < 0 ? 0 : completedSize + length;
            status = STATUS_DOWNLOADING;
            // The DAO is written only here, on error and on completion, never per chunk, so a
            // stored completedSize can lag behind the part file.
            save();
            if (callback != null) callback.onStart(this);
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(part, completedSize > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    completedSize += n;
                    int percent = (int) getDownloadProgress();
                    // onDownloading fires only when the whole percent changes. With 5000 bytes in
                    // total, 2500 bytes report 50; with an unknown size it fires once, at the
                    // first chunk.
                    if (percent != lastPercent && callback != null) {
                        lastPercent = percent;
                        callback.onDownloading(this);
                    }
                }
            }
            // Renaming only after the stream ends keeps a partial file from appearing under the
            // final name.
            if (!part.renameTo(new File(dir, fileName))) {
                throw new IOException("cannot rename " + part);
            }
            // Sets totalSize to the bytes actually received, which also fills it in when the
            // length was unknown.
            totalSize = completedSize;
            status = STATUS_COMPLETED;
            save();
            if (callback != null) callback.onCompleted(this);
        } catch (IOException e) {
            // Connection, read, write and rename failures all end here as ERROR_IO, and the part
            // file is kept for a later resume.
            fail(ERROR_IO);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void fail(int errorCode) {
        status = STATUS_ERROR;
        save();
        if (callback != null) callback.onError(this, errorCode);
    }

    private void save() {
        if (downloadInfoDao == null) return;
        // Locks on the DAO itself, so tasks that share one DAO don't interleave their updates.
        synchronized (downloadInfoDao) {
            downloadInfoDao.update(new DownloadEntity(downloadId, totalSize, completedSize, url,
                    saveDirPath, fileName, status));
        }
    }

    /** 0-100; 0 while the size is unknown. */
    public float getDownloadProgress() {
        // Float division: 1000 of 4000 bytes done gives 25.0.
        return totalSize > 0 ? completedSize * 100f / totalSize : 0f;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadInfoDao(DownloadInfoDao downloadInfoDao) {
        this.downloadInfoDao = downloadInfoDao;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }
}
