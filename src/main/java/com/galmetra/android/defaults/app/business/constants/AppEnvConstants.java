/*
 * Holds the server address parts as mutable statics, together with the two API base addresses
 * built from them.
 */
package com.galmetra.android.defaults.app.business.constants;

/**
 * Server addresses of the legacy module. NetUtil sets them from the corp lookup; host_header +
 * host is the same address as lib.base's UrlConstant.BASE_URL.
 */
public class AppEnvConstants {
    /** Domain of the corp's server, without protocol. */
    public static String host = "school.example";
    /** Protocol part of the address, "https://" or "http://". */
    public static String host_header = "https://";
    /** Path of the legacy API under the host. */
    public static String baseDir = "els/html";
    /** Path of the customised API under the host. */
    public static String custom_baseDir = "custom";
    /**
     * Built once when the class loads: protocol, host, a slash, the directory and a trailing
     * slash. After host or host_header changes, InitCenter.initEnvConfig must rebuild this and
     * customBaseUrl.
     */
    public static String baseUrl = host_header + host + "/" + baseDir + "/";
    public static String customBaseUrl = host_header + host + "/" + custom_baseDir + "/";
    public static String appKey = "";
    public static String appSecret = "";
}
