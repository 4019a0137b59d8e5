/*
 * Stores log entries in the sys_log SQLite table, each keyed by asn and content, and supports
 * insert, existence checks, deletion and newest-first queries. open must be called first, because
 * it creates the helper and the writable database that every other method uses; close releases
 * them through the helper. insert adds a row even when an identical one exists, so exists can be
 * checked first to avoid duplicates.
 */
package cn.drarara.nfc.ecard.fzinfolk.syslog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import cn.drarara.nfc.ecard.fzinfolk.util.network.res.SysLog;

/**
 * 用于用户日志操作的数据库API
 */
public class SysLogDao {
    private SysLogOpenHelper helper;
    /**
     * SysLogOpenHelper reads these names to build the table, so renaming one changes the schema.
     */
    public final String tableName = "sys_log";  // 表名
    public final String idColumn = "id";
    public final String asnColumn = "asn";
    public final String contentColumn = "content";

    private Context context;
    private SQLiteDatabase database;

    public SysLogDao(Context context) {
        this.context = context;
    }

    /**
     * 打开数据连接
     *
     * @return
     * @throws SQLiteException
     */
    public SysLogDao open() throws SQLiteException {
        helper = new SysLogOpenHelper(context);
        database = helper.getWritableDatabase();

        return this;
    }

    public void close() {
        helper.close();
    }

    /**
     * 日志持久化
     *
     * @param log 日志
     * @return store the new row's id.
     */
    public long insert(SysLog log) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(contentColumn, log.getContent());

        initialValues.put(asnColumn, log.getAsn());
        // Returns the new row id, or -1 when the insert fails.
        return database.insert(tableName, null, initialValues);
    }

    /**
     * 判断日志记录是否存在
     *
     * @param asn     asn
     * @param content 日志内容
     * @return 存在返回true, 否则返回false
     */
    public boolean exists(String asn, String content) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = database.query(tableName, new String[]{idColumn}, asnColumn + "=? AND " + contentColumn + "=?",
                    new String[]{asn, content}, null, null, null);
            // A fresh cursor sits before the first row, so isFirst is false and the row count
            // decides the result; any error is logged and reported as false.
            if (cursor != null && !cursor.isFirst()) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    exists = true;
                }
            }
        } catch (Exception exx) {
            Log.e("checkExits", exx.getMessage(), exx);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exists;
    }

    /**
     * 删除一条日志记录
     *
     * @param asn     asn
     * @param content 日志内容
     * @return 删除成功返回true, 否则返回false
     */
    public boolean delete(String asn, String content) {
        // Deletes every row with that asn and content, so duplicates all go; returns true when at
        // least one row was removed.
        int result = database.delete(tableName, asnColumn + "=? AND " + contentColumn + "=?",
                new String[]{asn, content});

        return result > 0;
    }

    /**
     * 按asn查询日志，按id倒序
     *
     * @param columns 查询的列
     * @param asn     asn
     * @return
     */
    public Cursor query(String[] columns, String asn) {
        // Rows come back newest first by id, with the cursor moved to the first row; the caller
        // must close it.
        Cursor cursor = database.query(tableName, columns, asnColumn + "=?",
                new String[]{asn}, null, null, idColumn + " DESC");
        if (cursor != null && !cursor.isFirst()) {
            cursor.moveToFirst();
        }

        return cursor;
    }
}
