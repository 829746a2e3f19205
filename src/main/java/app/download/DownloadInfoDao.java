/*
 * Keeps download records in a SQLite table and mirrors them in an in-memory map keyed by download
 * id. The constructor opens a writable database and loads every row into the map; after that,
 * reads go to the map only, while writes change both the map and the table. Single and batch
 * update insert a record whose id is not yet cached and overwrite one that is; the batch form runs
 * inside one transaction.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class DownloadInfoDao {

    /**
     * Keyed by downloadId.
     */
    public final HashMap<String, DownloadEntity> downloadCache = new HashMap<>();

    public SQLiteDatabase database;

    public DownloadInfoDao(Context context) {
        DownloadDatabaseHelper databaseHelper = new DownloadDatabaseHelper(context);
        // getWritableDatabase creates the table on first use through the helper's onCreate, so
        // loadAll can query it right away.
        database = databaseHelper.getWritableDatabase();
        loadAll();
    }

    public final ContentValues toContentValues(DownloadEntity info) {
        ContentValues values = new ContentValues();
        values.put("DOWNLOAD_ID", info.getDownloadId());
        values.put("COMPLETED_SIZE", info.getCompletedSize());
        values.put("TOTAL_SIZE", info.getTotalSize());
        values.put("SAVE_DIR_PATH", info.getSaveDirPath());
        values.put("URL", info.getUrl());
        values.put("FILE_NAME", info.getFileName());
        values.put("DOWNLOAD_STATUS", info.getStatus());
        return values;
    }

    /**
     * Looks only at the cache filled by loadAll and the write methods; a row added to the table by
     * other means is not seen until loadAll runs again.
     */
    public DownloadEntity getEntity(String downloadId) {

        return downloadCache.get(downloadId);
    }

    public final void loadAll() {
        long time = System.currentTimeMillis();
        // Each row overwrites any cached entry with the same id, so calling this again refreshes
        // existing keys but never drops cached ids that are no longer in the table.
        Cursor cursor = database.rawQuery("SELECT * FROM table_download", null);
        try {
            while (cursor.moveToNext()) {
                DownloadEntity info = new DownloadEntity();
                info.setDownloadId(cursor.getString(cursor.getColumnIndex("DOWNLOAD_ID")));
                info.setTotalSize(cursor.getLong(cursor.getColumnIndex("TOTAL_SIZE")));
                info.setCompletedSize(cursor.getLong(cursor.getColumnIndex("COMPLETED_SIZE")));
                info.setSaveDirPath(cursor.getString(cursor.getColumnIndex("SAVE_DIR_PATH")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                info.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUS")));
                downloadCache.put(info.getDownloadId(), info);
            }
        } finally {
            cursor.close();
            // Logs how many milliseconds the query and cache fill took, measured from the time
            // captured above, even when reading a row threw.
            Log.i("DownloadInfoDao", String.format("\u68c0\u7d22\u65f6\u95f4\u4e3a\uff1a%d \u6beb\u79d2", System.currentTimeMillis() - time));
        }
    }

    /**
     * Returns true only when at least one row was deleted; the cache entry is removed either way.
     */
    public boolean delete(DownloadEntity info) {
        downloadCache.remove(info.getDownloadId());
        return database.delete("table_download",
                "DOWNLOAD_ID = ?",
                new String[]{info.getDownloadId()}) != 0;
    }

    /**
     * DOWNLOAD_ID is the table's primary key; update reaches this method only for ids not already
     * in the cache.
     */
    public void insert(DownloadEntity info) {
        downloadCache.put(info.getDownloadId(), info);
        database.insert("table_download",
                null,
                toContentValues(info));
    }

    public void update(DownloadEntity info) {
        if (info == null) {
            return;
        }

        // An id already cached is treated as an existing row and updated in place; any other id
        // goes through insert.
        if (getEntity(info.getDownloadId()) != null) {
            downloadCache.remove(info.getDownloadId());
            downloadCache.put(info.getDownloadId(), info);
            database.update("table_download", toContentValues(info), "DOWNLOAD_ID = ? ",
                    new String[]{
                            info.getDownloadId()
                    });
        } else {
            insert(info);
        }
    }

    public void update(List<DownloadEntity> downloadInfos) {
        if (downloadInfos == null) {
            return;
        }
        // One transaction makes the batch a single commit instead of one per row; if a statement
        // throws, endTransaction without setTransactionSuccessful rolls the table back.
        database.beginTransaction();
        try {
            for (DownloadEntity downloadInfo : downloadInfos) {
                if (getEntity(downloadInfo.getDownloadId()) != null) {
                    downloadCache.remove(downloadInfo.getDownloadId());
                    downloadCache.put(downloadInfo.getDownloadId(), downloadInfo);
                    database.update("table_download", toContentValues(downloadInfo), "DOWNLOAD_ID = ? ",
                            new String[]{
                                    downloadInfo.getDownloadId()
                            });
                } else {
                    downloadCache.put(downloadInfo.getDownloadId(), downloadInfo);
                    database.insert("table_download", null, toContentValues(downloadInfo));
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
