/*
 * Holds the corp's switches and banner list. CloudSettingDao keeps only id, helpUrl and four of
 * the flags as columns, so the other fields are filled only from the stored JSON.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.home.domain.PopularizeInfo;

import java.util.List;

/**
 * The corp's cloud settings (stored as JSON under "cloud_setting"); a flag the server leaves out
 * is null.
 */
public class CloudSetting {

    /**
     * Primary key; as a Long key it is set to the SQLite row id after an insert.
     */
    private Long id;
    private String helpUrl;
    private Boolean enabledProjection;
    private Boolean sign;
    private Boolean enableCreditLevel;
    private Boolean autoCarousel;
    /**
     * Not a column of CLOUD_SETTING, so an entity read back through CloudSettingDao has this null.
     * The same holds for enabledCustomRank and every field below it.
     */
    private List<PopularizeInfo> popularizeList;
    private Boolean enabledCustomRank;
    // the switches lib.base's CloudSettingBean reads from the same stored JSON
    private Long homePageModifyTime;
    private Boolean hideHomePage;
    private Boolean enabledColleague;
    private Boolean enabledAR;
    private Boolean enabledMicroListen;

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

    /** The banners of the home and resources tabs. */
    public List<PopularizeInfo> getPopularizeList() {
        return popularizeList;
    }

    public Boolean getEnabledCustomRank() {
        return enabledCustomRank;
    }
}
