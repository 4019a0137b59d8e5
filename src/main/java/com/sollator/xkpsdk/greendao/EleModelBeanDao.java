/*
 * Maps EleModelBean objects to the ELE_MODEL_BEAN table for the greenDAO base class, and can also
 * create or drop that table. There are ten columns: the key _id, eight text or int values, and the
 * int clickTag. Each ordinal in Properties is the cursor offset from the row start and, plus one,
 * the statement parameter index; the CREATE TABLE column list, both bindValues overloads and both
 * readEntity methods follow that order. A null id or null text is written as NULL and read back as
 * null. After an insert, the row id is copied back into the entity.
 */
package com.sollator.xkpsdk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollator.xkpsdk.databean.EleModelBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ELE_MODEL_BEAN".
*/
public class EleModelBeanDao extends AbstractDao<EleModelBean, Long> {

    /**
     * Name of the table that createTable and dropTable use and whose columns Properties describes.
     */
    public static final String TABLENAME = "ELE_MODEL_BEAN";

    /**
     * Properties of entity EleModelBean.<br/>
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
        public final static Property Typeid = new Property(5, int.class, "typeid", false, "TYPEID");
        public final static Property Devtypeid = new Property(6, String.class, "devtypeid", false, "DEVTYPEID");
        public final static Property Typename = new Property(7, String.class, "typename", false, "TYPENAME");
        public final static Property PrjID = new Property(8, String.class, "PrjID", false, "PRJ_ID");
        /**
         * Last column, ordinal 9, so a row spans ten cursor columns from offset and the statement
         * has ten parameters.
         */
        public final static Property ClickTag = new Property(9, int.class, "clickTag", false, "CLICK_TAG");
    }


    protected EleModelBeanDao() {
        super(null);
    }

    /**
     * Besides the config with database, table name and statements, hands the base class the
     * session this DAO belongs to.
     */
    public EleModelBeanDao(DaoConfig config, EleModelDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, an existing table makes the SQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches Properties. In SQLite an INTEGER PRIMARY KEY column is the row id,
        // so inserting NULL into _id yields a new id, which updateKeyAfterInsert then copies back.
        // TYPEID and CLICK_TAG are NOT NULL, matching the int fields that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"ELE_MODEL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + //
                "\"TIMES\" TEXT," + //
                "\"DESCNAME\" TEXT," + //
                "\"MONEY\" TEXT," + //
                "\"TYPEVALUE\" TEXT," + //
                "\"TYPEID\" INTEGER NOT NULL," + //
                "\"DEVTYPEID\" TEXT," + //
                "\"TYPENAME\" TEXT," + //
                "\"PRJ_ID\" TEXT," + //
                "\"CLICK_TAG\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // All rows are lost. With ifExists false, dropping a table that is not there makes the SQL
        // fail; with true, it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELE_MODEL_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from entity, with parameter i taking the property whose
     * ordinal is i - 1; the SQLiteStatement overload below must bind the same values in the same
     * order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EleModelBean entity) {
        // Statements are reused, so old values are wiped first; each null field skipped below is
        // then written as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next row id for _id.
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
        // typeid is an int and always bound, which satisfies TYPEID's NOT NULL constraint.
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
        // CLICK_TAG, bound last as parameter 10, is also NOT NULL in the schema; being an int, it
        // is always given a value.
        stmt.bindLong(10, entity.getClickTag());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android statement type; a column
     * change must also reach createTable and both readEntity methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EleModelBean entity) {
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
        stmt.bindLong(10, entity.getClickTag());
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
    public EleModelBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain query; with
        // offset 10, times comes from column 11 and clickTag from 19. The two NOT NULL columns are
        // read without null checks.
        EleModelBean entity = new EleModelBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // times
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // descname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // money
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // typevalue
            cursor.getInt(offset + 5), // typeid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // devtypeid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typename
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // PrjID
            cursor.getInt(offset + 9) // clickTag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EleModelBean entity, int offset) {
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
        entity.setClickTag(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EleModelBean entity, long rowId) {
        // rowId is the value SQLite gave _id for the inserted row; it is stored in the entity and
        // returned as the key, so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EleModelBean entity) {
        // Gives null for a null entity as well as for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EleModelBean entity) {
        // Dereferences entity, so a null argument throws NullPointerException; false means the
        // entity has no id yet.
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
