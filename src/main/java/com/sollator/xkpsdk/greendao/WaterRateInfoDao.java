/*
 * Maps WaterRateInfo objects to rows of the WATER_RATE_INFO table and back for greenDAO, using the
 * same pattern as the other DAOs. Properties fixes the column order, bindValues writes an entity
 * into a statement, readEntity builds or refills one from a cursor, and the key methods manage the
 * Long id. Apart from id, ConsumeDT is the only field that may be stored as NULL. The other
 * fourteen columns are primitive ints, always bound and read without null checks. Both bindValues
 * overloads and both readEntity methods repeat one column sequence, which must stay aligned with
 * Properties.
 */
package com.sollator.xkpsdk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollator.xkpsdk.databean.WaterRateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 水费费率
 */

/**
 * DAO for table "WATER_RATE_INFO".
 */
public class WaterRateInfoDao extends AbstractDao<WaterRateInfo, Long> {

    public static final String TABLENAME = "WATER_RATE_INFO";

    protected WaterRateInfoDao() {
        super(null);
    }

    public WaterRateInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Properties of entity WaterRateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 15, and Rate3 comes before Rate2. Rate3 has ordinal 3, so it is
         * bound at index 4 and read from offset + 3. Rate2 has ordinal 4, so it is bound at 5 and
         * read from offset + 4. Every method keeps this order, so the two rates are never swapped
         * between writing and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rate1 = new Property(1, int.class, "Rate1", false, "RATE1");
        public final static Property MinMoney = new Property(2, int.class, "MinMoney", false, "MIN_MONEY");
        public final static Property Rate3 = new Property(3, int.class, "Rate3", false, "RATE3");
        public final static Property Rate2 = new Property(4, int.class, "Rate2", false, "RATE2");
        public final static Property AutoDisConTime = new Property(5, int.class, "AutoDisConTime", false, "AUTO_DIS_CON_TIME");
        public final static Property UseCount = new Property(6, int.class, "UseCount", false, "USE_COUNT");
        public final static Property MinChargeUnit = new Property(7, int.class, "MinChargeUnit", false, "MIN_CHARGE_UNIT");
        public final static Property AccStatusID = new Property(8, int.class, "AccStatusID", false, "ACC_STATUS_ID");
        public final static Property ParaTypeID = new Property(9, int.class, "ParaTypeID", false, "PARA_TYPE_ID");
        public final static Property PerMoney = new Property(10, int.class, "PerMoney", false, "PER_MONEY");
        public final static Property ConsumeDT = new Property(11, String.class, "ConsumeDT", false, "CONSUME_DT");
        public final static Property ChargeMethod = new Property(12, int.class, "ChargeMethod", false, "CHARGE_METHOD");
        public final static Property DevStatusID = new Property(13, int.class, "DevStatusID", false, "DEV_STATUS_ID");
        public final static Property MinTime = new Property(14, int.class, "MinTime", false, "MIN_TIME");
        public final static Property DevTypeID = new Property(15, int.class, "DevTypeID", false, "DEV_TYPE_ID");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WaterRateInfo entity) {
        // Every slot is reset to NULL first; only id and ConsumeDT can be skipped below, and
        // without the reset a statement used again would keep the earlier entity's value in those
        // slots.
        stmt.clearBindings();

        // A null id goes in as NULL; after an insert, updateKeyAfterInsert stores the resulting
        // row id on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each int getter is bound as a long with no null branch, so 0 is stored as 0, never NULL.
        // The bind index is the ordinal plus one: MinMoney has ordinal 2 and goes to index 3.
        stmt.bindLong(2, entity.getRate1());
        stmt.bindLong(3, entity.getMinMoney());
        stmt.bindLong(4, entity.getRate3());
        stmt.bindLong(5, entity.getRate2());
        stmt.bindLong(6, entity.getAutoDisConTime());
        stmt.bindLong(7, entity.getUseCount());
        stmt.bindLong(8, entity.getMinChargeUnit());
        stmt.bindLong(9, entity.getAccStatusID());
        stmt.bindLong(10, entity.getParaTypeID());
        stmt.bindLong(11, entity.getPerMoney());

        // This is the one non-key value left unbound, and so NULL, when the entity holds none.
        String ConsumeDT = entity.getConsumeDT();
        if (ConsumeDT != null) {
            stmt.bindString(12, ConsumeDT);
        }
        stmt.bindLong(13, entity.getChargeMethod());
        stmt.bindLong(14, entity.getDevStatusID());
        stmt.bindLong(15, entity.getMinTime());
        stmt.bindLong(16, entity.getDevTypeID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WaterRateInfo entity) {
        // Same bindings as the DatabaseStatement overload above, for a plain Android
        // SQLiteStatement; both must be edited together so the two paths write identical rows.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRate1());
        stmt.bindLong(3, entity.getMinMoney());
        stmt.bindLong(4, entity.getRate3());
        stmt.bindLong(5, entity.getRate2());
        stmt.bindLong(6, entity.getAutoDisConTime());
        stmt.bindLong(7, entity.getUseCount());
        stmt.bindLong(8, entity.getMinChargeUnit());
        stmt.bindLong(9, entity.getAccStatusID());
        stmt.bindLong(10, entity.getParaTypeID());
        stmt.bindLong(11, entity.getPerMoney());

        String ConsumeDT = entity.getConsumeDT();
        if (ConsumeDT != null) {
            stmt.bindString(12, ConsumeDT);
        }
        stmt.bindLong(13, entity.getChargeMethod());
        stmt.bindLong(14, entity.getDevStatusID());
        stmt.bindLong(15, entity.getMinTime());
        stmt.bindLong(16, entity.getDevTypeID());
    }

    @Override
    protected final Long updateKeyAfterInsert(WaterRateInfo entity, long rowId) {
        // rowId is the id the insert produced; storing it on the entity makes hasKey true for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset; NULL gives a null
        // Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(WaterRateInfo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WaterRateInfo entity) {
        // Keyed only once id is non-null, as after updateKeyAfterInsert or a read from the
        // database.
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
    public WaterRateInfo readEntity(Cursor cursor, int offset) {
        // Values are passed by position, so this order must match WaterRateInfo's constructor and
        // the Properties ordinals. Positions 1 to 15 except 11 go through getInt into primitive
        // parameters, so a NULL there can never reach the entity as null. Only id and ConsumeDT
        // keep NULL as null.
        WaterRateInfo entity = new WaterRateInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // Rate1
                cursor.getInt(offset + 2), // MinMoney
                cursor.getInt(offset + 3), // Rate3
                cursor.getInt(offset + 4), // Rate2
                cursor.getInt(offset + 5), // AutoDisConTime
                cursor.getInt(offset + 6), // UseCount
                cursor.getInt(offset + 7), // MinChargeUnit
                cursor.getInt(offset + 8), // AccStatusID
                cursor.getInt(offset + 9), // ParaTypeID
                cursor.getInt(offset + 10), // PerMoney
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ConsumeDT
                cursor.getInt(offset + 12), // ChargeMethod
                cursor.getInt(offset + 13), // DevStatusID
                cursor.getInt(offset + 14), // MinTime
                cursor.getInt(offset + 15)// DevTypeID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WaterRateInfo entity, int offset) {
        // Fills an existing object in place from the same positions the constructor-based
        // readEntity uses; a column added or moved must be changed in both methods and in both
        // bindValues overloads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRate1(cursor.getInt(offset + 1));
        entity.setMinMoney(cursor.getInt(offset + 2));
        entity.setRate3(cursor.getInt(offset + 3));
        entity.setRate2(cursor.getInt(offset + 4));
        entity.setAutoDisConTime(cursor.getInt(offset + 5));
        entity.setUseCount(cursor.getInt(offset + 6));
        entity.setMinChargeUnit(cursor.getInt(offset + 7));
        entity.setAccStatusID(cursor.getInt(offset + 8));
        entity.setParaTypeID(cursor.getInt(offset + 9));
        entity.setPerMoney(cursor.getInt(offset + 10));
        entity.setConsumeDT(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChargeMethod(cursor.getInt(offset + 12));
        entity.setDevStatusID(cursor.getInt(offset + 13));
        entity.setMinTime(cursor.getInt(offset + 14));
        entity.setDevTypeID(cursor.getInt(offset + 15));
    }

}
