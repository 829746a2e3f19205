package app.download;

public interface DownloadScheduler {

    /** Returns null for a newly submitted task, or the task already known under its id. */
    DownloadTask enqueue(DownloadTask task, DownloadCallback callback);

    DownloadTask resume(String downloadId);
}
