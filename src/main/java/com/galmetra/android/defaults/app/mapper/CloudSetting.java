package com.galmetra.android.defaults.app.mapper;

/**
 * The corp's cloud settings (stored as JSON under "cloud_setting"); a flag the server leaves out
 * is null.
 */
public class CloudSetting {

    private Long id;
    private String helpUrl;
    private Boolean enabledProjection;
    private Boolean sign;
    private Boolean enableCreditLevel;
    private Boolean autoCarousel;

    public String getHelpUrl() {
        return helpUrl;
    }

    public Boolean getEnabledProjection() {
        return enabledProjection;
    }

    public Boolean getSign() {
        return sign;
    }

    public Boolean getEnableCreditLevel() {
        return enableCreditLevel;
    }

    public Boolean getAutoCarousel() {
        return autoCarousel;
    }
}
