/*
 * Maps CardpakageMine objects to and from rows of the CARDPAKAGE_MINE SQLite table by extending
 * greenDAO's AbstractDao with a Long key. Properties fixes each column's ordinal, and every other
 * method depends on that order. bindValues writes entity fields into a prepared statement at index
 * ordinal+1, and both readEntity forms read the same ordinals from a cursor starting at a
 * caller-given offset. After an insert, updateKeyAfterInsert writes the generated row id back into
 * the entity, which getKey and hasKey then report.
 */
package com.sollator.xkpsdk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollator.xkpsdk.databean.CardpakageMine;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CardpakageMineDao extends AbstractDao<CardpakageMine, Long> {

    /**
     * SQLite table read and written by this DAO; the column names in Properties refer to its
     * columns.
     */
    public static final String TABLENAME = "CARDPAKAGE_MINE";

    /**
     * Properties of entity CardpakageMine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name; id is the only key and lives in "_id". Ordinal n pairs with statement index n+1
         * and cursor column offset+n, so reordering entries here means changing every method
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The int-typed properties are primitives, so they can never be null on the entity side
         * and are always bound.
         */
        public final static Property DepositxType = new Property(1, int.class, "depositxtype", false, "DEPOSITXTYPE");
        public final static Property YktcType = new Property(2, int.class, "YKTCtype", false, "YKTCTYPE");
        public final static Property YktcTimes = new Property(3, String.class, "YKTCtimes", false, "YKTCTIMES");
        public final static Property MonthHadTimes = new Property(4, int.class, "MonthHadTimes", false, "MONTH_HAD_TIMES");
        public final static Property YkMoney = new Property(5, String.class, "YKmoney", false, "YKMONEY");
        public final static Property MonthTimes = new Property(6, int.class, "MonthTimes", false, "MONTH_TIMES");
        public final static Property MonthcardId = new Property(7, String.class, "monthcardID", false, "MONTHCARD_ID");
        public final static Property MonthBuyDay = new Property(8, int.class, "Monthbuyday", false, "MONTHBUYDAY");
        public final static Property TelPhone = new Property(9, String.class, "TelPhone", false, "TEL_PHONE");
        public final static Property KtyXq = new Property(10, String.class, "Ktyxq", false, "KTYXQ");
        public final static Property AccId = new Property(11, int.class, "accid", false, "ACCID");
        public final static Property DepositType = new Property(12, int.class, "deposittype", false, "DEPOSITTYPE");
        public final static Property YkName = new Property(13, String.class, "YKname", false, "YKNAME");
        public final static Property TimeId = new Property(14, String.class, "timeId", false, "TIME_ID");
        public final static Property AreaId = new Property(15, int.class, "AreaID", false, "AREA_ID");
    }
    ;

    protected CardpakageMineDao() {
        super(null);
    }

    /**
     * The DaoConfig supplies the database and table metadata that AbstractDao works with.
     */
    public CardpakageMineDao(DaoConfig config) {
        super(config);
    }

    /**
     * greenDAO's DatabaseStatement overload; its body must stay identical in order and indices to
     * the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CardpakageMine entity) {
        // Clearing first resets every parameter to NULL, so a string field that is null, and so
        // skipped below, is stored as NULL rather than keeping a value from a previously bound
        // entity.
        stmt.clearBindings();
 
        // A null id leaves index 1 NULL after the clear above.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields are bound unconditionally with bindLong, widening to long.
        stmt.bindLong(2, entity.getDepositxtype());
        stmt.bindLong(3, entity.getYKTCtype());
 
        // String fields are bound only when non-null; otherwise the index keeps the NULL set by
        // clearBindings.
        String YKTCtimes = entity.getYKTCtimes();
        if (YKTCtimes != null) {
            stmt.bindString(4, YKTCtimes);
        }
        stmt.bindLong(5, entity.getMonthHadTimes());
 
        String YKmoney = entity.getYKmoney();
        if (YKmoney != null) {
            stmt.bindString(6, YKmoney);
        }
        stmt.bindLong(7, entity.getMonthTimes());
 
        String monthcardID = entity.getMonthcardID();
        if (monthcardID != null) {
            stmt.bindString(8, monthcardID);
        }
        stmt.bindLong(9, entity.getMonthbuyday());
 
        String TelPhone = entity.getTelPhone();
        if (TelPhone != null) {
            stmt.bindString(10, TelPhone);
        }
 
        String Ktyxq = entity.getKtyxq();
        if (Ktyxq != null) {
            stmt.bindString(11, Ktyxq);
        }
        stmt.bindLong(12, entity.getAccid());
        stmt.bindLong(13, entity.getDeposittype());
 
        String YKname = entity.getYKname();
        if (YKname != null) {
            stmt.bindString(14, YKname);
        }
 
        String timeId = entity.getTimeId();
        if (timeId != null) {
            stmt.bindString(15, timeId);
        }
        // Index 16 is the last, matching AreaID at ordinal 15.
        stmt.bindLong(16, entity.getAreaID());
    }

    /**
     * Same binding as the DatabaseStatement overload for the Android SQLiteStatement type; any
     * change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CardpakageMine entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDepositxtype());
        stmt.bindLong(3, entity.getYKTCtype());
 
        String YKTCtimes = entity.getYKTCtimes();
        if (YKTCtimes != null) {
            stmt.bindString(4, YKTCtimes);
        }
        stmt.bindLong(5, entity.getMonthHadTimes());
 
        String YKmoney = entity.getYKmoney();
        if (YKmoney != null) {
            stmt.bindString(6, YKmoney);
        }
        stmt.bindLong(7, entity.getMonthTimes());
 
        String monthcardID = entity.getMonthcardID();
        if (monthcardID != null) {
            stmt.bindString(8, monthcardID);
        }
        stmt.bindLong(9, entity.getMonthbuyday());
 
        String TelPhone = entity.getTelPhone();
        if (TelPhone != null) {
            stmt.bindString(10, TelPhone);
        }
 
        String Ktyxq = entity.getKtyxq();
        if (Ktyxq != null) {
            stmt.bindString(11, Ktyxq);
        }
        stmt.bindLong(12, entity.getAccid());
        stmt.bindLong(13, entity.getDeposittype());
 
        String YKname = entity.getYKname();
        if (YKname != null) {
            stmt.bindString(14, YKname);
        }
 
        String timeId = entity.getTimeId();
        if (timeId != null) {
            stmt.bindString(15, timeId);
        }
        stmt.bindLong(16, entity.getAreaID());
    }

    /**
     * Stores the row id SQLite returned into the entity, so that after inserting and receiving
     * rowId 7, getId() and getKey() return 7 and hasKey() returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(CardpakageMine entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0; a NULL column yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CardpakageMine readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; offset lets a caller read an entity placed after other
        // columns, e.g. with offset 3 the id comes from column 3 and AreaID from column 18. String
        // columns map NULL to null; int columns are read with getInt directly.
        CardpakageMine entity = new CardpakageMine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // depositxtype
            cursor.getInt(offset + 2), // YKTCtype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // YKTCtimes
            cursor.getInt(offset + 4), // MonthHadTimes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // YKmoney
            cursor.getInt(offset + 6), // MonthTimes
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // monthcardID
            cursor.getInt(offset + 8), // Monthbuyday
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // TelPhone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Ktyxq
            cursor.getInt(offset + 11), // accid
            cursor.getInt(offset + 12), // deposittype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // YKname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // timeId
            cursor.getInt(offset + 15) // AreaID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CardpakageMine entity, int offset) {
        // Overwrites every field of an existing object in place from the same column positions the
        // constructing readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepositxtype(cursor.getInt(offset + 1));
        entity.setYKTCtype(cursor.getInt(offset + 2));
        entity.setYKTCtimes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonthHadTimes(cursor.getInt(offset + 4));
        entity.setYKmoney(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMonthTimes(cursor.getInt(offset + 6));
        entity.setMonthcardID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMonthbuyday(cursor.getInt(offset + 8));
        entity.setTelPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKtyxq(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAccid(cursor.getInt(offset + 11));
        entity.setDeposittype(cursor.getInt(offset + 12));
        entity.setYKname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimeId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAreaID(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CardpakageMine entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CardpakageMine entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException; the result turns true once an id is set, for example by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that loaded objects may be refreshed in place, which the
        // three-argument readEntity supports.
        return true;
    }
    
}
