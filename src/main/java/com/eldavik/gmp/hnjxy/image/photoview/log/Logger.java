package com.eldavik.gmp.hnjxy.image.photoview.log;

/**
 * 日志接口，用来打印log
 */
public interface Logger {

    /**
     * 日志：冗余
     *
     * @param tag TAG
     * @param msg 消息
     * @return int
     */
    int v(String tag, String msg);

    /**
     * 日志：冗余
     *
     * @param tag TAG
     * @param msg 消息
     * @param tr  throwable
     * @return int
     */
    int v(String tag, String msg, Throwable tr);

    /**
     * 日志：调试
     *
     * @param tag TAG
     * @param msg 消息
     * @return int
     */
    int d(String tag, String msg);

    /**
     * 日志：调试
     *
     * @param tag TAG
     * @param msg 消息
     * @param tr  throwable
     * @return int
     */
    int d(String tag, String msg, Throwable tr);

    /**
     * 日志信息
     *
     * @param tag TAG
     * @param msg 消息
     * @return int
     */
    int i(String tag, String msg);

    /**
     * 日志信息
     *
     * @param tag TAG
     * @param msg 消息
     * @param tr  throwable
     * @return int
     */
    int i(String tag, String msg, Throwable tr);

    /**
     * 日志：警告
     *
     * @param tag TAG
     * @param msg 消息
     * @return int
     */
    int w(String tag, String msg);

    /**
     * 日志：警告
     *
     * @param tag TAG
     * @param msg 消息
     * @param tr  throwable
     * @return int
     */
    int w(String tag, String msg, Throwable tr);

    /**
     * 日志：错误
     *
     * @param tag TAG
     * @param msg 消息
     * @return int
     */
    int e(String tag, String msg);

    /**
     * 日志：错误
     *
     * @param tag TAG
     * @param msg 消息
     * @param tr  throwable
     * @return int
     */
    int e(String tag, String msg, Throwable tr);
}
