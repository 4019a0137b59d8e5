/*
 * Converts date text of the form yyyy-MM-dd HH:mm:ss into a millisecond timestamp held as a
 * decimal string. It also formats such a string back to text through SimpleDateFormat with the
 * pattern held in formatMillis. Both directions use the default time zone.
 */
package com.sollator.xkpsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     *  将时间字符串转换为毫秒时间戳
     *
     * @param dateString yyyy-MM-dd HH:mm:ss
     */
    public static String toMillis(String dateString) throws ParseException {
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            // A new formatter is built per call, and a parse failure surfaces unwrapped as
            // ParseException through sneakyThrow.
            long millionSeconds = dfs.parse(dateString).getTime();//毫秒

            return String.valueOf(millionSeconds);

        }catch(Throwable e) {
            throw sneakyThrow(e);
        }
    }


    public static String formatMillis(String value){
        String pattern = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // value must be a decimal long; null or non-numeric text throws NumberFormatException.
        long t = new Long(value);
        String format = sdf.format(new Date(t));
        return format;
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
