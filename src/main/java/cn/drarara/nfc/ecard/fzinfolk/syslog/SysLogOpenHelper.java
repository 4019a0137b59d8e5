/*
 * Creates and versions the log database at version 1, taking table and column names from a
 * SysLogDao instance so the schema matches the dao's queries.
 */
package cn.drarara.nfc.ecard.fzinfolk.syslog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用于创建数据库（表）
 */
public class SysLogOpenHelper extends SQLiteOpenHelper {
    private SysLogDao dao;

    public SysLogOpenHelper(Context context) {
        super(context, "FZINFO_NFC_MPay.db", null, 1);

        dao = new SysLogDao(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sqlBuf = new StringBuffer();
        // Builds CREATE TABLE sys_log(id INTEGER primary key autoincrement,asn varchar(50),content
        // text).
        sqlBuf.append("CREATE TABLE ").append(dao.tableName).append("(").append(dao.idColumn)
                .append(" INTEGER primary key autoincrement,")
                .append(dao.asnColumn).append(" varchar(50),")
                .append(dao.contentColumn).append(" text)");
        db.execSQL(sqlBuf.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and every stored log before recreating it empty.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + dao.tableName);

            // 升级时重建表
            onCreate(db);
        }
    }
}
