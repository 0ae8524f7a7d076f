package com.cytetor.config;

/**
 * Build-time switches of the app.
 */
public class AppConfig {
    /**
     * true: sign-in opens LoginActivity (QQ, Weibo, WeChat, and from there the web sign-in);
     * false: it goes straight to the web sign-in (LoginWebActivity).
     */
    public static boolean openLogin = true;
}
