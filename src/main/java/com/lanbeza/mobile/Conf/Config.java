/*
 * Mutable public statics holding the version string and the addresses used for the APK download,
 * update check and member order page.
 */
package com.lanbeza.mobile.Conf;

/**
 *
 * 配置类
 */
public class Config {
    public static String Version = "1.1";
    public static  String downLoadUrl = "http://download.store.example/m.store.example.apk";
    public static String checkUpdateUrl = "http://download.store.example/update_app.txt";
    public static  String member_order_list_url = "http://m.store.example/Wap/Member/order";
}
