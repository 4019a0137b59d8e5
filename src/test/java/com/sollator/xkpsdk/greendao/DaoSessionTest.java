package com.sollator.xkpsdk.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.databean.EleModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The EleModelBean table MyApp's database creates, stored and read back through the session's DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class DaoSessionTest {

    @Test
    public void theEleModelDaoStoresAndReadsItsEntity() {
        EleModelBeanDao dao = MyApp.daoSession.getEleModelBeanDao();
        EleModelBean entity = new EleModelBean(null, "120", "快充", "2000", "B", 2, "8", "充电", "3", 1);
        long key = dao.insert(entity);
        dao.detachAll();
        EleModelBean loaded = dao.load(key);
        assertNotSame(entity, loaded);
        assertEquals(new Gson().toJson(entity), new Gson().toJson(loaded));
        assertEquals(1, dao.loadAll().size());
    }
}
