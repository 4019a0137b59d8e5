package com.sollator.xkpsdk.greendao;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Session that holds the {@link EleModelBeanDao}.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class EleModelDaoSession extends AbstractDaoSession {

    /**
     * Only one DAO is held, so this session gives access to the EleModelBean table alone.
     */
    private EleModelBeanDao eleModelBeanDao;


    protected EleModelDaoSession() {
        super(null);
    }

    public EleModelBeanDao getEleModelBeanDao() {
        return eleModelBeanDao;
    }

}
