// Stand-in for the VHall live SDK (com.vhall.business.data.source.SurveyDataSource), written for this project from its callers.
package com.vhall.business.data.source;

import com.vhall.business.data.Survey;

public interface SurveyDataSource {

    interface SurveyInfoCallback {
        void onSuccess(Survey survey);

        void onError(int errorCode, String msg);
    }
}
