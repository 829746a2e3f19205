/*
 * Turns a url into a download task whose file lives under the external storage Ring directory, and
 * starts or reuses that download through the DownloadManager singleton. The file name is a hash of
 * the url plus a fixed suffix, and isDownloaded checks that same path, so createTask and
 * getDownloadPath must build it the same way.
 */
package app.download;

import android.os.Environment;
import android.text.TextUtils;

import com.dormevo.weather.tricolor.app.SCMyApplication;

import java.io.File;

public class DownloadUtils {
    public static final String RING_DIR = File.separator+"sctq"+File.separator+"Ring"+File.separator;

    private static final String VIDEO_DIR = File.separator+"sctq"+File.separator+"video"+File.separator;

    /**
     * Checks whether the file for the given url already exists on external storage.
     * @param url the url to check
     * @return true if already downloaded, false otherwise
     */
    public static boolean isDownloaded(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        return new File(getDownloadPath(url)).exists();
    }

    public static DownloadTask startDownload(String url, DownloadCallback callback){
        DownloadTask task = null;

        // Any exception is reported to the callback as an error. The caller gets null or whatever
        // task was assigned before it.
        try {
            if (!TextUtils.isEmpty(url)){
                if (isDownloaded(url)){
                    // An existing file ends the request early; no task is created and null is
                    // returned.
                    callback.onAlreadyDownload();
                }else {
                    DownloadTask newTask = createTask(url);
                    if (newTask != null){
                        DownloadScheduler scheduler = DownloadManager.getInstance(SCMyApplication.Companion.getContextDelegate());
                        task = scheduler.enqueue(newTask,callback);
                        // A non-null result from enqueue is a task that was already registered and
                        // not newly submitted; when it is not downloading, resume resubmits it
                        // only if its status is 6.
                        if (task != null) {
                            // an existing task that is not downloading is resumed
                            if (task.getStatus() != DownloadTask.STATUS_DOWNLOADING) {
                                scheduler.resume(task.getDownloadId());
                            }
                        }else {
                            // Null from enqueue means the new task was submitted, so the caller
                            // gets that task.
                            task = newTask;
                        }
                    }
                }
            }
        }catch (Exception e){
            if (callback != null) callback.onError(task, DownloadTask.ERROR_IO);
        }
        return task;
    }

    public static DownloadTask createTask(String url) {
        if (TextUtils.isEmpty(url)){
            return null;
        }
        // Example: for url u the key is u followed by the suffix; its hash h gives the file h.aac,
        // saved under the external storage path plus RING_DIR.
        String urlKey = new StringBuilder(url).append("com.dormevo.weather.tricolor").toString();
        String downloadId = HashUtils.hash(urlKey);
        String fileName = downloadId + ".aac";
        String saveDirPath = Environment.getExternalStorageDirectory().getPath()+RING_DIR;

        DownloadTask task = new DownloadTask();
        task.setFileName(fileName);
        task.setSaveDirPath(saveDirPath);
        task.setDownloadId(downloadId);
        task.setUrl(url);

        return task;
    }

    public static String getDownloadPath(String url){
        String hashKey = new StringBuilder(url).append("com.dormevo.weather.tricolor").toString();
        String downloadId = HashUtils.hash(hashKey);
        String fileName = downloadId + ".aac";

        return Environment.getExternalStorageDirectory().getPath()+RING_DIR+fileName;
    }
}
