/*
 * Creates the SQLite file that stores download records: one table, table_download, keyed by a text
 * download id, with size, url, save directory, file name and status columns. The schema version is
 * fixed at 1 and onUpgrade is empty.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    public DownloadDatabaseHelper(Context context) {
        super(context, "file_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first made, so creating without IF NOT
        // EXISTS cannot collide with an earlier table here.
        createTable(db, "table_download", false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

    }

    public void createTable(SQLiteDatabase db, String tableName, boolean ifNotExists) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        sql.append(ifNotExists ? "IF NOT EXISTS " : "");
        //表名
        sql.append(tableName + "(");
        //ID
        sql.append("DOWNLOAD_ID TEXT PRIMARY KEY NOT NULL ,");
        //文件总大小
        sql.append("TOTAL_SIZE INTEGER,");
        //文件完成下载大小
        sql.append("COMPLETED_SIZE INTEGER,");
        //下载路径
        sql.append("URL TEXT,");
        //文件保存路径
        sql.append("SAVE_DIR_PATH TEXT,");
        //文件名
        sql.append("FILE_NAME TEXT,");
        sql.append("DOWNLOAD_STATUS INTEGER");
        sql.append(");");

        db.execSQL(sql.toString());
    }


}
