/*
 * Process-wide mutable settings: utype and userId are read into step reports, and
 * collectUserStepUrl is the endpoint they are posted to.
 */
package com.fenrenor.data;

public class GlobalInfo {
    public static int utype = 209;
    public static String userId = null;
    public static String imei = null;
    public static String UUID = null;
    public static String packagename = "com.fenrenor.zjtl.dk";
    public static int versionCode = 140;         //客户端版本号
    public static String versionName = "1.4.0";

    public static String collectUserStepUrl = "http://download.example:1081/SetStep.ashx";  //采集用户步骤
}
