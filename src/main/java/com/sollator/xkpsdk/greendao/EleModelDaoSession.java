package com.sollator.xkpsdk.greendao;

import com.sollator.xkpsdk.consume.OrderDetail;
import com.sollator.xkpsdk.databean.CardpakageMine;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.DryerModelBean;
import com.sollator.xkpsdk.databean.EleModelBean;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.databean.WaterRateInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session that holds the DAOs of every table that {@link DaoMaster} creates.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class EleModelDaoSession extends AbstractDaoSession {

    private EleModelBeanDao eleModelBeanDao;
    private DeviceInfoDao deviceInfoDao;
    private WaterRateInfoDao waterRateInfoDao;
    private DryerModelBeanDao dryerModelBeanDao;
    private WashingModelInfoDao washingModelInfoDao;
    private CardpakageMineDao cardpakageMineDao;
    private ConsumeGreenInfoDao consumeGreenInfoDao;


    protected EleModelDaoSession() {
        super(null);
    }

    public EleModelDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        DaoConfig deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        registerDao(DeviceInfo.class, deviceInfoDao);

        DaoConfig waterRateInfoDaoConfig = daoConfigMap.get(WaterRateInfoDao.class).clone();
        waterRateInfoDaoConfig.initIdentityScope(type);
        waterRateInfoDao = new WaterRateInfoDao(waterRateInfoDaoConfig, this);
        registerDao(WaterRateInfo.class, waterRateInfoDao);

        DaoConfig dryerModelBeanDaoConfig = daoConfigMap.get(DryerModelBeanDao.class).clone();
        dryerModelBeanDaoConfig.initIdentityScope(type);
        dryerModelBeanDao = new DryerModelBeanDao(dryerModelBeanDaoConfig, this);
        registerDao(DryerModelBean.class, dryerModelBeanDao);

        DaoConfig eleModelBeanDaoConfig = daoConfigMap.get(EleModelBeanDao.class).clone();
        eleModelBeanDaoConfig.initIdentityScope(type);
        eleModelBeanDao = new EleModelBeanDao(eleModelBeanDaoConfig, this);
        registerDao(EleModelBean.class, eleModelBeanDao);

        DaoConfig washingModelInfoDaoConfig = daoConfigMap.get(WashingModelInfoDao.class).clone();
        washingModelInfoDaoConfig.initIdentityScope(type);
        washingModelInfoDao = new WashingModelInfoDao(washingModelInfoDaoConfig, this);
        registerDao(WashingModelInfo.class, washingModelInfoDao);

        DaoConfig cardpakageMineDaoConfig = daoConfigMap.get(CardpakageMineDao.class).clone();
        cardpakageMineDaoConfig.initIdentityScope(type);
        cardpakageMineDao = new CardpakageMineDao(cardpakageMineDaoConfig, this);
        registerDao(CardpakageMine.class, cardpakageMineDao);

        DaoConfig consumeGreenInfoDaoConfig = daoConfigMap.get(ConsumeGreenInfoDao.class).clone();
        consumeGreenInfoDaoConfig.initIdentityScope(type);
        consumeGreenInfoDao = new ConsumeGreenInfoDao(consumeGreenInfoDaoConfig, this);
        registerDao(OrderDetail.class, consumeGreenInfoDao);
    }


    public EleModelBeanDao getEleModelBeanDao() {
        return eleModelBeanDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public WaterRateInfoDao getWaterRateInfoDao() {
        return waterRateInfoDao;
    }

    public DryerModelBeanDao getDryerModelBeanDao() {
        return dryerModelBeanDao;
    }

    public WashingModelInfoDao getWashingModelInfoDao() {
        return washingModelInfoDao;
    }

    public CardpakageMineDao getCardpakageMineDao() {
        return cardpakageMineDao;
    }

    public ConsumeGreenInfoDao getConsumeGreenInfoDao() {
        return consumeGreenInfoDao;
    }

}
