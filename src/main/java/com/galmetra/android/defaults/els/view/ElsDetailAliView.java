/*
 * Callbacks the third-party course screen implements. The code that loads chapters, play
 * authorization and study records hands each result over through them and shows or hides progress
 * around the requests.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;

import java.util.List;

/**
 * The third-party course screen.
 */
public interface ElsDetailAliView {

    void showAliChapterList(List<AliChapterInfo> chapters);

    void showVideoPlayAuth(AliplayAuthInfo authInfo);

    void showStudyRecordList(List<AliplayRecordInfo> records);

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo errorInfo);
}
