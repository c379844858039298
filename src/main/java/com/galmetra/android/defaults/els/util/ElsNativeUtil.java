package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;

/**
 * Opening courses from other modules.
 */
public class ElsNativeUtil {

    /**
     * Opens the course's H5 page (the server checks the user's access there) in ElsMainActivity;
     * a blank id does nothing.
     */
    public static void checkUserCanLoadCourse(String courseId, Activity activity) {
        if (courseId == null || courseId.trim().isEmpty()) {
            return;
        }
        ElsCourseInfo course = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
        if (course == null) {
            course = new ElsCourseInfo();
            course.setId(courseId);
        }
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/courseCenter/#/courseInfo/" + courseId;
        Intent intent = new Intent(activity, ElsMainActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink(link, "ELS"));
        intent.putExtra("ELS", course);
        activity.startActivity(intent);
    }
}
