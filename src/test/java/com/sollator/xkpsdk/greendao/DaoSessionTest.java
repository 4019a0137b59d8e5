package com.sollator.xkpsdk.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.consume.OrderDetail;
import com.sollator.xkpsdk.databean.CardpakageMine;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.DryerModelBean;
import com.sollator.xkpsdk.databean.EleModelBean;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.databean.WaterRateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tables MyApp's database creates, each stored and read back through the session's DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class DaoSessionTest {

    private static <T> void roundTrip(AbstractDao<T, Long> dao, T entity) {
        long key = dao.insert(entity);
        dao.detachAll();
        T loaded = dao.load(key);
        assertNotSame(entity, loaded);
        assertEquals(new Gson().toJson(entity), new Gson().toJson(loaded));
        assertEquals(1, dao.loadAll().size());
    }

    @Test
    public void eachDaoStoresAndReadsItsEntity() {
        EleModelDaoSession session = MyApp.daoSession;
        roundTrip(session.getDeviceInfoDao(), new DeviceInfo(null, 1, "1号楼", "热水表", 2, 3, "101", "1层", 4,
                "AA:BB:CC:DD:EE:FF", 5, 6, 7, "东侧", "一中", "水表", 8, "东区", 9, 10));
        roundTrip(session.getWaterRateInfoDao(), new WaterRateInfo(null, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                "2020-01-02 03:04:05", 11, 12, 13, 14));
        roundTrip(session.getDryerModelBeanDao(), new DryerModelBean(null, "60", "强风", "1000", "A", 1, "7", "吹风", "0"));
        roundTrip(session.getEleModelBeanDao(), new EleModelBean(null, "120", "快充", "2000", "B", 2, "8", "充电", "3", 1));
        roundTrip(session.getWashingModelInfoDao(), new WashingModelInfo(null, "标准", "45", "3000", "C", 3, "6", "洗衣", "4"));
        roundTrip(session.getCardpakageMineDao(), new CardpakageMine(null, 1, 2, "30", 4, "5000", 6, "m7", 8,
                "13800000000", "2021-01-01", 9, 10, "月卡", "t11", 12));
        roundTrip(session.getConsumeGreenInfoDao(), new OrderDetail(null, 1, 2, 3, 4, "标题", "内容", "地址", 5,
                "08:00", "09:00", "备注", 6, "c7", 8, 9));
    }
}
