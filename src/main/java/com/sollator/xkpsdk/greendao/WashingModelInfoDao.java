/*
 * Maps WashingModelInfo objects to rows of the WASHING_MODEL_INFO table and back for greenDAO's
 * generic insert, update, load and query code. Properties fixes the column order: each property's
 * ordinal is its cursor position after the read offset, and one less than its statement bind
 * index. The bindValues overloads write an entity into a statement in that order, and the
 * readEntity methods read it back. updateKeyAfterInsert, readKey, getKey and hasKey handle the
 * Long id key. Eight columns may hold NULL, while typeid is a primitive int that is always written
 * and read without a null check.
 */
package com.sollator.xkpsdk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollator.xkpsdk.databean.WashingModelInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WASHING_MODEL_INFO".
*/
public class WashingModelInfoDao extends AbstractDao<WashingModelInfo, Long> {

    public static final String TABLENAME = "WASHING_MODEL_INFO";

    protected WashingModelInfoDao() {
        super(null);
    }

    public WashingModelInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Properties of entity WashingModelInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, which must match both the bind index in bindValues
         * and the cursor position in readEntity; PrjId has ordinal 8, so it is bound at index 9
         * and read from offset + 8. The true flag marks Id as the primary key, kept in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DescName = new Property(1, String.class, "descname", false, "DESCNAME");
        public final static Property Times = new Property(2, String.class, "times", false, "TIMES");
        public final static Property Money = new Property(3, String.class, "money", false, "MONEY");
        public final static Property TypeValue = new Property(4, String.class, "typevalue", false, "TYPEVALUE");
        public final static Property TypeId = new Property(5, int.class, "typeid", false, "TYPEID");
        public final static Property DevTypeId = new Property(6, String.class, "devtypeid", false, "DEVTYPEID");
        public final static Property TypeName = new Property(7, String.class, "typename", false, "TYPENAME");
        public final static Property PrjId = new Property(8, String.class, "PrjID", false, "PRJ_ID");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WashingModelInfo entity) {
        // Every slot is reset to NULL first because a null field is simply not bound below; on a
        // statement used again for another entity, that slot would otherwise keep the earlier
        // entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound and so goes in as NULL; after an insert, updateKeyAfterInsert
        // stores the resulting row id on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(2, descname);
        }
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(3, times);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(4, money);
        }
 
        String typevalue = entity.getTypevalue();
        if (typevalue != null) {
            stmt.bindString(5, typevalue);
        }
        // typeid is a primitive int, so it has no null branch and is always bound, 0 included.
        stmt.bindLong(6, entity.getTypeid());
 
        String devtypeid = entity.getDevtypeid();
        if (devtypeid != null) {
            stmt.bindString(7, devtypeid);
        }
 
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(8, typename);
        }
 
        String prjID = entity.getPrjID();
        if (prjID != null) {
            stmt.bindString(9, prjID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WashingModelInfo entity) {
        // Same bindings as the DatabaseStatement overload above, for a plain Android
        // SQLiteStatement; a column change has to be made in both so the two paths write identical
        // rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(2, descname);
        }
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(3, times);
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
 
        String prjID = entity.getPrjID();
        if (prjID != null) {
            stmt.bindString(9, prjID);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(WashingModelInfo entity, long rowId) {
        // rowId is the id the insert produced; storing it on the entity makes hasKey true, so
        // later updates and deletes reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not zero when the
        // row sits inside a wider result; the key is the first of them, and NULL gives a null Long
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(WashingModelInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WashingModelInfo entity) {
        // An entity counts as keyed only when its id is non-null, as after updateKeyAfterInsert or
        // a read from the database.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // True because the entity has setters, which updateKeyAfterInsert and the three-argument
        // readEntity use to change an existing object.
        return true;
    }
    
    
    @SuppressWarnings("unchecked")
    @Override
    public WashingModelInfo readEntity(Cursor cursor, int offset) {
        // Builds a new object from one row, passing values by position, so the order must match
        // WashingModelInfo's constructor and the Properties ordinals. Each String column turns
        // NULL into null, while typeid at offset + 5 goes through getInt directly and always
        // yields an int.
        WashingModelInfo entity = new WashingModelInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // descname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // times
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // money
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // typevalue
            cursor.getInt(offset + 5), // typeid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // devtypeid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typename
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // PrjID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WashingModelInfo entity, int offset) {
        // Fills an existing object in place from the same positions the constructor-based
        // readEntity uses; both methods must change together if a column is added or moved.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDescname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMoney(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTypevalue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeid(cursor.getInt(offset + 5));
        entity.setDevtypeid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypename(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrjID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

}
