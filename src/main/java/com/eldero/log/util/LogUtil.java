package com.eldero.log.util;

import com.eldero.common.util.DateUtil;

import java.util.Date;

public class LogUtil {

    /**
     * 获取表名
     * @param date 日期
     * @return 该日期对应的日志表名
     */
    public static String getTableName(Date date){
        return getTableName(DateUtil.dateToString(date,"yyyyMMdd"));
    }

    /**
     * 获取表名
     * @param dateStr yyyyMMdd 格式的日期
     * @return 该日期对应的日志表名
     */
    public static String getTableName(String dateStr){
        // The string is appended as given, so only yyyyMMdd input matches names built from a Date.
        return "complat_log_" + dateStr;
    }
}
