/*
 * Creates the one EleModelBeanDao for a database connection and keeps it for callers. The
 * constructor copies and prepares the DAO's configuration, builds the DAO, then registers it with
 * the session.
 */
package com.sollator.xkpsdk.greendao;

import com.sollator.xkpsdk.databean.EleModelBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session that holds the {@link EleModelBeanDao}.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class EleModelDaoSession extends AbstractDaoSession {

    private EleModelBeanDao eleModelBeanDao;


    protected EleModelDaoSession() {
        super(null);
    }

    public EleModelDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning gives this session its own config, so the identity cache set up from type is not
        // shared through the map. Registering then links EleModelBean to the DAO for the session's
        // generic entity methods.
        DaoConfig eleModelBeanDaoConfig = daoConfigMap.get(EleModelBeanDao.class).clone();
        eleModelBeanDaoConfig.initIdentityScope(type);
        eleModelBeanDao = new EleModelBeanDao(eleModelBeanDaoConfig, this);
        registerDao(EleModelBean.class, eleModelBeanDao);
    }

    public EleModelBeanDao getEleModelBeanDao() {
        return eleModelBeanDao;
    }

}
