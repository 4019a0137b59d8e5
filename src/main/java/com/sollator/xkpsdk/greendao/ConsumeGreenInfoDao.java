/*
 * Maps OrderDetail objects to and from the CONSUME_GREEN_INFO SQLite table through greenDAO's
 * AbstractDao, with a Long key stored in the entity's orderId. Properties lists sixteen columns,
 * ordinals 0 to 15, from "_id" to XF_MODE. bindValues writes orderId at index 1, then devType,
 * count, duration, price, title, content, address, state, startTime, endTime, remark, level, code,
 * flag and index at 2 through 16. The constructing readEntity passes columns offset+0 to offset+15
 * positionally to OrderDetail's constructor, while the in-place readEntity assigns those same
 * positions through setters in the binding order.
 */
package com.sollator.xkpsdk.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollator.xkpsdk.consume.OrderDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONSUME_GREEN_INFO".
*/
public class ConsumeGreenInfoDao extends AbstractDao<OrderDetail, Long> {

    /**
     * SQLite table that the Properties column names refer to.
     */
    public static final String TABLENAME = "CONSUME_GREEN_INFO";

    /**
     * Properties of entity OrderDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * id, in "_id", is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PrjId = new Property(1, int.class, "PrjID", false, "PRJ_ID");
        public final static Property AccId = new Property(2, int.class, "AccID", false, "ACC_ID");
        public final static Property DevId = new Property(3, int.class, "DevID", false, "DEV_ID");
        public final static Property GroupId = new Property(4, int.class, "GroupID", false, "GROUP_ID");
        public final static Property UpMoney = new Property(5, String.class, "UpMoney", false, "UP_MONEY");
        public final static Property PerMoney = new Property(6, String.class, "PerMoney", false, "PER_MONEY");
        public final static Property ConsumeDt = new Property(7, String.class, "ConsumeDT", false, "CONSUME_DT");
        public final static Property DevType = new Property(8, int.class, "devType", false, "DEV_TYPE");
        public final static Property LoginCode = new Property(9, String.class, "loginCode", false, "LOGIN_CODE");
        public final static Property PhoneSystem = new Property(10, String.class, "phoneSystem", false, "PHONE_SYSTEM");
        public final static Property Version = new Property(11, String.class, "version", false, "VERSION");
        public final static Property RealAccMoney = new Property(12, int.class, "RealAccMoney", false, "REAL_ACC_MONEY");
        public final static Property Xfdt = new Property(13, String.class, "XFDT", false, "XFDT");
        public final static Property ConsumeMode = new Property(14, int.class, "consumeMode", false, "CONSUME_MODE");
        public final static Property XfMode = new Property(15, int.class, "xfMode", false, "XF_MODE");
    }


    protected ConsumeGreenInfoDao() {
        super(null);
    }

    /**
     * The DaoConfig supplies the database and table metadata that AbstractDao uses.
     */
    public ConsumeGreenInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * greenDAO's DatabaseStatement overload; it binds the same getters at the same indices as the
     * SQLiteStatement overload, and the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderDetail entity) {
        // Clearing resets every parameter to NULL, so skipped null strings are stored as NULL and
        // nothing carries over from an earlier entity.
        stmt.clearBindings();
 
        // The key comes from orderId; when it is null, index 1 stays NULL.
        Long id = entity.getOrderId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound unconditionally with bindLong, widening int to long.
        stmt.bindLong(2, entity.getDevType());
        stmt.bindLong(3, entity.getCount());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getPrice());
 
        // String getters are bound only when non-null.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
        stmt.bindLong(9, entity.getState());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
        stmt.bindLong(13, entity.getLevel());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(14, code);
        }
        stmt.bindLong(15, entity.getFlag());
        // Index 16 is the last parameter, taken from getIndex().
        stmt.bindLong(16, entity.getIndex());
    }

    /**
     * Android SQLiteStatement overload with the same getter-to-index sequence as the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getOrderId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDevType());
        stmt.bindLong(3, entity.getCount());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getPrice());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
        stmt.bindLong(9, entity.getState());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
        stmt.bindLong(13, entity.getLevel());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(14, code);
        }
        stmt.bindLong(15, entity.getFlag());
        stmt.bindLong(16, entity.getIndex());
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderDetail entity, long rowId) {
        // Writes the SQLite row id into orderId, so getKey and hasKey see it after insert; a
        // returned rowId of 12 makes getOrderId() return 12.
        entity.setOrderId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0; NULL yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderDetail readEntity(Cursor cursor, int offset) {
        // Columns offset+0 to offset+15 go to OrderDetail's constructor by position; string
        // columns map NULL to null, and int columns go through getInt. With offset 2, the key is
        // read from column 2 and the last value from column 17.
        OrderDetail entity = new OrderDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // PrjID
            cursor.getInt(offset + 2), // AccID
            cursor.getInt(offset + 3), // DevID
            cursor.getInt(offset + 4), // GroupID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UpMoney
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PerMoney
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ConsumeDT
            cursor.getInt(offset + 8), // devType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // loginCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phoneSystem
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // version
            cursor.getInt(offset + 12), // RealAccMoney
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // XFDT
            cursor.getInt(offset + 14), // consumeMode
            cursor.getInt(offset + 15) // xfMode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderDetail entity, int offset) {
        // Refills an existing object in place through setters, column n going to the nth value in
        // bindValues' order, orderId through index.
        entity.setOrderId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevType(cursor.getInt(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setPrice(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLevel(cursor.getInt(offset + 12));
        entity.setCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFlag(cursor.getInt(offset + 14));
        entity.setIndex(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderDetail entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OrderDetail entity) {
        // Reads orderId without a null check, so a null entity throws NullPointerException; the
        // result turns true once updateKeyAfterInsert has set orderId.
        return entity.getOrderId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that loaded objects may be refreshed in place through the setter-based
        // readEntity.
        return true;
    }
    
}
