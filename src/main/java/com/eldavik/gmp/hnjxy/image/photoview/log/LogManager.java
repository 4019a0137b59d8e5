package com.eldavik.gmp.hnjxy.image.photoview.log;

/**
 * 日志管理类
 */
public final class LogManager {
    /**
     * Starts as a LoggerDefault. setLogger replaces it for every caller, and a null argument is
     * stored as it is.
     */
    private static Logger logger = new LoggerDefault();

    /**
     * 设置日志
     *
     * @param logger Logger
     */
    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    /**
     * 获取日志器
     *
     * @return Logger
     */
    public static Logger getLogger() {
        return logger;
    }
}
