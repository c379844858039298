/*
 * Holds the domain, app key and app secret that UcService.checkCustomCorp returns for a corp code;
 * the values are only read.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * A corp's server as the corp lookup answers it.
 */
public class NetInfo {

    private String domainName;
    private String appKey;
    private String appSecret;

    public String getDomainName() {
        return domainName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
