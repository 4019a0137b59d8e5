/*
 * Maps DryerModelBean objects to rows of DRYER_MODEL_BEAN for the greenDAO base class. There are
 * nine columns: the key _id first, then eight values, all text except the int typeid. Each ordinal
 * in Properties is both the cursor offset from the row start and, plus one, the statement
 * parameter index, and both bindValues overloads and both readEntity methods follow it. A null id
 * or null text is written as NULL and read back as null, and the row id of an insert is copied
 * into the entity.
 */
package com.sollator.xkpsdk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollator.xkpsdk.databean.DryerModelBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRYER_MODEL_BEAN".
*/
public class DryerModelBeanDao extends AbstractDao<DryerModelBean, Long> {

    /**
     * Name of the table whose columns the Properties entries describe.
     */
    public static final String TABLENAME = "DRYER_MODEL_BEAN";

    /**
     * Properties of entity DryerModelBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * Id, mapped to _id, is the only key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Times = new Property(1, String.class, "times", false, "TIMES");
        public final static Property Descname = new Property(2, String.class, "descname", false, "DESCNAME");
        public final static Property Money = new Property(3, String.class, "money", false, "MONEY");
        public final static Property Typevalue = new Property(4, String.class, "typevalue", false, "TYPEVALUE");
        /**
         * typeid is the only primitive field, so it is the only value column that bindValues
         * always binds.
         */
        public final static Property Typeid = new Property(5, int.class, "typeid", false, "TYPEID");
        public final static Property Devtypeid = new Property(6, String.class, "devtypeid", false, "DEVTYPEID");
        public final static Property Typename = new Property(7, String.class, "typename", false, "TYPENAME");
        /**
         * PrjID is text in this table, so it is null-checked and bound with bindString.
         */
        public final static Property PrjID = new Property(8, String.class, "PrjID", false, "PRJ_ID");
    }


    protected DryerModelBeanDao() {
        super(null);
    }

    /**
     * The config supplies the database, table name and cached statements the base class uses when
     * calling the methods below.
     */
    public DryerModelBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the base class the session this DAO belongs to.
     */
    public DryerModelBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills an insert or update statement from entity, with parameter i taking the property whose
     * ordinal is i - 1; the SQLiteStatement overload below must bind the same values in the same
     * order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DryerModelBean entity) {
        // Statements are reused, so old values are wiped first; each null field skipped below is
        // then written as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL; after an insert, updateKeyAfterInsert stores the row
        // id the insert returned.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(2, times);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(3, descname);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(4, money);
        }
 
        String typevalue = entity.getTypevalue();
        if (typevalue != null) {
            stmt.bindString(5, typevalue);
        }
        // Bound without a check because typeid is an int; for example, typeid 3 goes into
        // parameter 6 and is read back from offset + 5.
        stmt.bindLong(6, entity.getTypeid());
 
        String devtypeid = entity.getDevtypeid();
        if (devtypeid != null) {
            stmt.bindString(7, devtypeid);
        }
 
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(8, typename);
        }
 
        // Parameter 9 is the last, matching the nine Properties.
        String PrjID = entity.getPrjID();
        if (PrjID != null) {
            stmt.bindString(9, PrjID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android statement type; column
     * changes must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DryerModelBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(2, times);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(3, descname);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(4, money);
        }
 
        String typevalue = entity.getTypevalue();
        if (typevalue != null) {
            stmt.bindString(5, typevalue);
        }
        stmt.bindLong(6, entity.getTypeid());
 
        String devtypeid = entity.getDevtypeid();
        if (devtypeid != null) {
            stmt.bindString(7, devtypeid);
        }
 
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(8, typename);
        }
 
        String PrjID = entity.getPrjID();
        if (PrjID != null) {
            stmt.bindString(9, PrjID);
        }
    }

    /**
     * Reads only the key at offset + 0, or null when it is NULL, without building the entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DryerModelBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query; with
        // offset 9, times comes from column 10 and PrjID from 17. Only typeid is read without a
        // null check.
        DryerModelBean entity = new DryerModelBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // times
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // money
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // typevalue
            cursor.getInt(offset + 5), // typeid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // devtypeid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typename
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // PrjID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DryerModelBean entity, int offset) {
        // Refreshes an existing instance from the row, using the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimes(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMoney(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTypevalue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeid(cursor.getInt(offset + 5));
        entity.setDevtypeid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypename(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrjID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DryerModelBean entity, long rowId) {
        // Stores the insert's row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DryerModelBean entity) {
        // Gives null for a null entity as well as for an entity without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DryerModelBean entity) {
        // Dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    /**
     * true lets the base class refresh loaded instances through the three-argument readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
