package com.ralnerex.plugins.coludladder.config;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;

/**
 * 云阶配置
 */
public class Config {
    /**
     * 本地时间与服务器时间差值的键, and its value while the server time is not known yet
     */
    public static String INTERVAL_TIME = EagleAnalyse.INTERVAL_TIME;
    public static String UNKNOWN = EagleAnalyse.UNKNOWN;

    /**
     * 轮询发送配置
     */
    public static class RepeatConfig {
        /**
         * 每批最多发送的记录数
         */
        public static int MAXNUMBER = 50;
        /**
         * 无网或无更多记录时的等待时间 30 * 1000 ms
         */
        public static long MAX_SLEEP_TIME = 30 * 1000L;
        /**
         * 看门狗检查间隔 60 * 1000 ms
         */
        public static long HEARTBEAT_TIME = 60 * 1000L;
        /**
         * A worker that has made no pass for this long has stopped, and the watchdog restarts it.
         */
        public static long CRITICAL_POINT_TIME = EagleAnalyse.CRITICAL_POINT_TIME;
    }
}
