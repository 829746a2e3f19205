package app.download;

/**
 * Progress callbacks of a DownloadTask. onAlreadyDownload comes from DownloadUtils on the caller's
 * thread; the others come from the download thread.
 */
public interface DownloadCallback {

    void onAlreadyDownload();

    void onPrepare(DownloadTask downloadTask);

    void onStart(DownloadTask downloadTask);

    void onDownloading(DownloadTask downloadTask);

    void onPause(DownloadTask downloadTask);

    void onCancel(DownloadTask downloadTask);

    void onCompleted(DownloadTask downloadTask);

    void onError(DownloadTask downloadTask, int errorCode);
}
