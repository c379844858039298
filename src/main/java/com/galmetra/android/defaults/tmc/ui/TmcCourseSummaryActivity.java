/*
 * Starts the tiny-course web flow for the "courseId" extra as soon as the plain page is created,
 * through a component call.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.home.ui.HomePlainPageActivity;
import com.galmetra.lib.base.bean.EnterTinyCourseJSBridgeDataBean;

/**
 * A micro course's summary (extra "courseId"): the plainest screen, as no file holds it. It runs the
 * tiny-course flow with itself as the screen that flow closes once the course's tasks or review open.
 */
public class TmcCourseSummaryActivity extends HomePlainPageActivity {

    public TmcCourseSummaryActivity() {
        super(R.string.home_micro_course_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Serializes EnterTinyCourseJSBridgeDataBean(false, courseId) to JSON with Gson and sends
        // it, without a key, to action provide_action_web_enter_tiny_course of component
        // biz_web_provide, with this activity as context; the result of call() is not read, and a
        // null courseId is passed on as it is.
        CC.obtainBuilder("biz_web_provide").setActionName("provide_action_web_enter_tiny_course").setContext(this)
            .setParamWithNoKey(GsonUtils.toJson(new EnterTinyCourseJSBridgeDataBean(false, getIntent().getStringExtra("courseId"))))
            .build().call();
    }
}
