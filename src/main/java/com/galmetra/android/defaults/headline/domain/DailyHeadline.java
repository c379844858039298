/*
 * Carries one headline from the legacy list call; HomePresenter passes the list to the view as it
 * comes.
 */
package com.galmetra.android.defaults.headline.domain;

/** A daily headline shown in the home tab's ticker. */
public class DailyHeadline {

    private String contentId;
    private String title;

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }
}
