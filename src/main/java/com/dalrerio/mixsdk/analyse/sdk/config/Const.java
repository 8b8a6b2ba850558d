package com.dalrerio.mixsdk.analyse.sdk.config;

/**
 * 统计常量
 */
public class Const {
    public static final String TAG = "EagleAnalyse";

    /**
     * 上报签名的盐值, the log server checks each batch's sign with it
     */
    public static class Salt {
        public static final String SALT = "LOG_SIGN_SALT_PLACEHOLDER";
    }

    /**
     * 外存储文件
     */
    public static class AnalyseFile {
        /**
         * SUID 的外存储文件名
         */
        public static final String Analyse_file = "eagle_analyse_suid";
    }
}
