/*
 * Maps DeviceInfo objects to rows of the DEVICE_INFO table for the greenDAO base class, which runs
 * inserts, updates and loads and calls back into these methods. Properties fixes the order of the
 * twenty columns. A property's ordinal is its cursor offset from the row start, and one less than
 * its statement parameter index; bindValues, readEntity and readKey all depend on that order. On
 * writes, a cleared statement is filled and null strings or a null id stay NULL. On reads, NULL
 * text becomes null again, and after an insert the new row id is written back into the entity.
 */
package com.sollator.xkpsdk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollator.xkpsdk.databean.DeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_INFO".
*/
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * Name of the table whose columns the Properties entries describe.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name. Id
         * is the only key and maps to _id. int-typed properties belong to primitive fields that
         * are always bound, while String ones may be NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LCID = new Property(1, int.class, "LCID", false, "LCID");
        public final static Property LDName = new Property(2, String.class, "LDName", false, "LDNAME");
        public final static Property DevName = new Property(3, String.class, "DevName", false, "DEV_NAME");
        public final static Property DevID = new Property(4, int.class, "DevID", false, "DEV_ID");
        public final static Property QUID = new Property(5, int.class, "QUID", false, "QUID");
        public final static Property FJName = new Property(6, String.class, "FJName", false, "FJNAME");
        public final static Property LCName = new Property(7, String.class, "LCName", false, "LCNAME");
        public final static Property LDID = new Property(8, int.class, "LDID", false, "LDID");
        /**
         * Ordinal 9 is bound as parameter 10 and read from offset + 9; if the order changes, those
         * three places must move together.
         */
        public final static Property DevMac = new Property(9, String.class, "devMac", false, "DEV_MAC");
        public final static Property IsUse = new Property(10, int.class, "IsUse", false, "IS_USE");
        public final static Property DevStatusID = new Property(11, int.class, "DevStatusID", false, "DEV_STATUS_ID");
        public final static Property PrjID = new Property(12, int.class, "PrjID", false, "PRJ_ID");
        public final static Property DevDescript = new Property(13, String.class, "DevDescript", false, "DEV_DESCRIPT");
        public final static Property PrjName = new Property(14, String.class, "PrjName", false, "PRJ_NAME");
        public final static Property DevTypeName = new Property(15, String.class, "DevTypeName", false, "DEV_TYPE_NAME");
        public final static Property FJID = new Property(16, int.class, "FJID", false, "FJID");
        public final static Property QUName = new Property(17, String.class, "QUName", false, "QUNAME");
        public final static Property DevTypeID = new Property(18, int.class, "DevTypeID", false, "DEV_TYPE_ID");
        /**
         * Last column, ordinal 19, so a DeviceInfo row spans 20 cursor columns starting at offset.
         */
        public final static Property Dsbtypeid = new Property(19, int.class, "Dsbtypeid", false, "DSBTYPEID");
    }


    protected DeviceInfoDao() {
        super(null);
    }

    /**
     * The config supplies the database, table name and cached statements that the base class uses
     * when it calls the methods below.
     */
    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Fills an insert or update statement from entity, with parameter i taking the property whose
     * ordinal is i - 1. It must stay in step with the SQLiteStatement overload below, which binds
     * the same values in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Statements are reused between calls, so old values are wiped first. Each field skipped
        // below because it is null then reaches the database as NULL, not as the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. After an insert, updateKeyAfterInsert stores the row
        // id the insert returned.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields are bound unconditionally, widened to long, so they are never written as
        // NULL.
        stmt.bindLong(2, entity.getLCID());
 
        String LDName = entity.getLDName();
        if (LDName != null) {
            stmt.bindString(3, LDName);
        }
 
        String DevName = entity.getDevName();
        if (DevName != null) {
            stmt.bindString(4, DevName);
        }
        stmt.bindLong(5, entity.getDevID());
        stmt.bindLong(6, entity.getQUID());
 
        String FJName = entity.getFJName();
        if (FJName != null) {
            stmt.bindString(7, FJName);
        }
 
        String LCName = entity.getLCName();
        if (LCName != null) {
            stmt.bindString(8, LCName);
        }
        stmt.bindLong(9, entity.getLDID());
 
        // Example: an entity with devMac null and DevName "A1" binds "A1" at 4 and leaves 10 NULL.
        // Later, readEntity sees offset + 9 as NULL and sets devMac back to null.
        String devMac = entity.getDevMac();
        if (devMac != null) {
            stmt.bindString(10, devMac);
        }
        stmt.bindLong(11, entity.getIsUse());
        stmt.bindLong(12, entity.getDevStatusID());
        stmt.bindLong(13, entity.getPrjID());
 
        String DevDescript = entity.getDevDescript();
        if (DevDescript != null) {
            stmt.bindString(14, DevDescript);
        }
 
        String PrjName = entity.getPrjName();
        if (PrjName != null) {
            stmt.bindString(15, PrjName);
        }
 
        String DevTypeName = entity.getDevTypeName();
        if (DevTypeName != null) {
            stmt.bindString(16, DevTypeName);
        }
        stmt.bindLong(17, entity.getFJID());
 
        String QUName = entity.getQUName();
        if (QUName != null) {
            stmt.bindString(18, QUName);
        }
        stmt.bindLong(19, entity.getDevTypeID());
        // Parameter 20 is the last; the number of parameters bound here must equal the number of
        // Properties.
        stmt.bindLong(20, entity.getDsbtypeid());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android statement type; any
     * change to the columns has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLCID());
 
        String LDName = entity.getLDName();
        if (LDName != null) {
            stmt.bindString(3, LDName);
        }
 
        String DevName = entity.getDevName();
        if (DevName != null) {
            stmt.bindString(4, DevName);
        }
        stmt.bindLong(5, entity.getDevID());
        stmt.bindLong(6, entity.getQUID());
 
        String FJName = entity.getFJName();
        if (FJName != null) {
            stmt.bindString(7, FJName);
        }
 
        String LCName = entity.getLCName();
        if (LCName != null) {
            stmt.bindString(8, LCName);
        }
        stmt.bindLong(9, entity.getLDID());
 
        String devMac = entity.getDevMac();
        if (devMac != null) {
            stmt.bindString(10, devMac);
        }
        stmt.bindLong(11, entity.getIsUse());
        stmt.bindLong(12, entity.getDevStatusID());
        stmt.bindLong(13, entity.getPrjID());
 
        String DevDescript = entity.getDevDescript();
        if (DevDescript != null) {
            stmt.bindString(14, DevDescript);
        }
 
        String PrjName = entity.getPrjName();
        if (PrjName != null) {
            stmt.bindString(15, PrjName);
        }
 
        String DevTypeName = entity.getDevTypeName();
        if (DevTypeName != null) {
            stmt.bindString(16, DevTypeName);
        }
        stmt.bindLong(17, entity.getFJID());
 
        String QUName = entity.getQUName();
        if (QUName != null) {
            stmt.bindString(18, QUName);
        }
        stmt.bindLong(19, entity.getDevTypeID());
        stmt.bindLong(20, entity.getDsbtypeid());
    }

    /**
     * Reads only the key column at offset + 0, returning null when it is NULL, so the base class
     * can get a row's id without building the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts, 0 for a plain query on this table;
        // with offset 20, LCID comes from column 21 and Dsbtypeid from column 39. Text columns are
        // null-checked, while int columns are read directly because bindValues always writes them.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // LCID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LDName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DevName
            cursor.getInt(offset + 4), // DevID
            cursor.getInt(offset + 5), // QUID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // FJName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // LCName
            cursor.getInt(offset + 8), // LDID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // devMac
            cursor.getInt(offset + 10), // IsUse
            cursor.getInt(offset + 11), // DevStatusID
            cursor.getInt(offset + 12), // PrjID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // DevDescript
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // PrjName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // DevTypeName
            cursor.getInt(offset + 16), // FJID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // QUName
            cursor.getInt(offset + 18), // DevTypeID
            cursor.getInt(offset + 19) // Dsbtypeid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of an existing instance in the same column order as the
        // constructor call above, so a loaded object can be refreshed without creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLCID(cursor.getInt(offset + 1));
        entity.setLDName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevID(cursor.getInt(offset + 4));
        entity.setQUID(cursor.getInt(offset + 5));
        entity.setFJName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLCName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLDID(cursor.getInt(offset + 8));
        entity.setDevMac(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsUse(cursor.getInt(offset + 10));
        entity.setDevStatusID(cursor.getInt(offset + 11));
        entity.setPrjID(cursor.getInt(offset + 12));
        entity.setDevDescript(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrjName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDevTypeName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFJID(cursor.getInt(offset + 16));
        entity.setQUName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDevTypeID(cursor.getInt(offset + 18));
        entity.setDsbtypeid(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // rowId is the id produced by the insert; it is stored in the entity and returned as its
        // key, so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceInfo entity) {
        // Gives null both for a null entity and for one that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException;
        // false means the entity has no id yet.
        return entity.getId() != null;
    }

    /**
     * true lets the base class refresh loaded instances in place through the three-argument
     * readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
