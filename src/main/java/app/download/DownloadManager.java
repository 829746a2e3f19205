/*
 * Schedules download tasks on a fixed thread pool as a process-wide singleton, tracking each task
 * and its Future by download id. enqueue registers a task, saves it through DownloadInfoDao if no
 * record exists, and submits it. resume resubmits a task in status 6 or rebuilds an unknown one
 * from its saved record. Both paths share the tasks and futures maps and the DAO's cache.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager implements DownloadScheduler {
    public static volatile DownloadManager instance;

    // maximum number of concurrent downloads
    public int maxConcurrentTasks = 5;

    // all known tasks by download id
    public Map<String, DownloadTask> tasks = new HashMap<>();

    public Context context;
    public ExecutorService executor;

    // futures of submitted tasks by download id
    public Map<String, Future> futures;

    public DownloadInfoDao downloadInfoDao;

    public DownloadManager() {
        init();
    }

    public final void init(){
        // The pool size is read once here, so changing maxConcurrentTasks later does not change
        // how many tasks run at once.
        executor = Executors.newFixedThreadPool(maxConcurrentTasks);
        futures = new HashMap<>();
        downloadInfoDao = new DownloadInfoDao(context);
    }

    public DownloadManager(Context context, InputStream fis) {
        // The context is assigned before init because init builds the DAO from it.
        this.context = context;
        init();
    }

    public static DownloadManager getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Double-checked locking on the volatile instance builds the manager once; later calls return
     * that instance and ignore the context and stream they pass.
     */
    public static DownloadManager getInstance(Context context, InputStream fis) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context, fis);
                }
            }
        }
        return instance;
    }

    @Override
    public DownloadTask enqueue(DownloadTask task, DownloadCallback callback) {
        DownloadTask startedTask = tasks.get(task.getDownloadId());

        if (startedTask != null) {
            // a task in status 6 or downloading is kept and handed back, now reporting to the new callback
            if (startedTask.getStatus() == 6 || startedTask.getStatus() == DownloadTask.STATUS_DOWNLOADING) {
                Log.d("DownloadManager", "task already exist");
                startedTask.setCallback(callback);
                return startedTask;
            } else {
                // Any other status drops the old entry, so the new task object replaces it below.
                tasks.remove(task.getDownloadId());
            }
        }

        tasks.put(task.getDownloadId(), task);

        task.setStatus(0);

        task.setDownloadInfoDao(downloadInfoDao);
        task.setCallback(callback);

        // A record already in the DAO cache is left as saved; only an unknown id gets a new record
        // built from the task's current fields.
        DownloadTask dbTask = loadTaskFromDb(task.getDownloadId());
        if (dbTask == null) {
            DownloadEntity downloadInfo = new DownloadEntity(task.getDownloadId(), task.getTotalSize(), task.getCompletedSize(), task.getUrl(), task.getSaveDirPath(),
                    task.getFileName(), task.getStatus());
            downloadInfoDao.update(downloadInfo);
        }

        // submit the task to the executor
        Future<?> future = executor.submit(task);

        // keep the future of the submitted task
        futures.put(task.getDownloadId(), future);

        // Null tells the caller that the task it passed was submitted; a non-null result means an
        // existing task was kept instead.
        return null;
    }

    @Override
    public DownloadTask resume(String downloadId) {
        DownloadTask startedTask = getTask(downloadId);
        // A task held in memory is resubmitted only when its status is 6; in any other status it
        // is returned as is, without being submitted.
        if (startedTask != null) {
            // Resume the task
            if (startedTask.getStatus() == 6) {
                startedTask.setStatus(DownloadTask.STATUS_INIT);
                Future<?> future = executor.submit(startedTask);
                futures.put(startedTask.getDownloadId(), future);
            }
        } else {
            // An id not held in memory is rebuilt from its saved record, registered and submitted;
            // with no record the method returns null.
            startedTask = loadTaskFromDb(downloadId);
            if (startedTask != null) {
                // task parameters are reloaded from the database
                startedTask.setStatus(DownloadTask.STATUS_INIT);
                tasks.put(downloadId, startedTask);

                Future<?> future = executor.submit(startedTask);
                futures.put(startedTask.getDownloadId(), future);
            }
        }

        return startedTask;
    }

    public DownloadTask getTask(String downloadId) {
        return tasks.get(downloadId);
    }

    public DownloadTask loadTaskFromDb(String downloadId) {
        DownloadEntity downloadInfo = downloadInfoDao.getEntity(downloadId);
        if (downloadInfo != null) {
            return DownloadTask.fromEntity(downloadInfo);
        }
        return null;
    }

}
