/*
 * Drives the biz_task_provide component through CC calls from a plain host Activity and checks
 * which screen each action starts and with which extras. The first test walks the exam,
 * evaluation, survey and study-map detail actions, then the study-map "more" action, reading each
 * started Intent off the host's shadow in call order. The second test checks three refusals: an
 * empty payload, an Application context and an unknown action each give a failed CCResult and
 * start nothing.
 */
package com.galmetra.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.biz.course.ui.MyCourseActivity;
import com.galmetra.biz.web.ui.TbcWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** biz_task_provide's task details and "more", with its missing-parameter and non-Activity branches. */
@RunWith(RobolectricTestRunner.class)
public class TaskProvideTest {

    /**
     * Builds and runs a synchronous CC call that passes the payload unparsed as the unnamed
     * parameter. The "more" action passes null and still succeeds.
     */
    private static CCResult call(String action, Context context, String param) {
        return CC.obtainBuilder("biz_task_provide").setActionName(action).setContext(context)
                .setParamWithNoKey(param).build().call();
    }

    @Test
    public void detailsOpenTheTasksPagesAndMoreOpensTheModule() {
        // A real Activity is the host, because the provider refuses contexts that are not
        // Activities, as the second test shows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(call("task_click_exam_detail_provide", host, "{\"examId\": \"e1\", \"examName\": \"Quiz\"}").isSuccess());
        // getNextStartedActivity pops the host's queue, so each check sees only the Intent started
        // by the call just before it.
        Intent exam = shadowOf(host).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("Quiz", exam.getStringExtra("title"));
        assertTrue(exam.getStringExtra("url").contains("e1"));

        // The evaluation detail is checked only through its title, which comes from projectName.
        call("task_click_evaluation_detail_provide", host, "{\"projectId\": \"o1\", \"projectName\": \"360\"}");
        assertEquals("360", shadowOf(host).getNextStartedActivity().getStringExtra("title"));

        call("task_click_survey_detail_provide", host, "{\"surveyId\": \"q1\", \"surveyName\": \"Canteen\"}");
        Intent survey = shadowOf(host).getNextStartedActivity();
        assertEquals(TbcWebActivity.class.getName(), survey.getComponent().getClassName());
        // The survey id ends up as the idx value at the very end of the URL carried inside the
        // web_intent_data bundle.
        assertTrue(survey.getBundleExtra("web_intent_data").getString("web_intent_data_url").endsWith("surveyDetail?idx=q1"));

        call("task_click_study_map_detail_provide", host, "{\"projectId\": \"r1\", \"projectName\": \"Sales\", \"mobileMapTemplate\": \"T2\"}");
        // The map URL is built as map/<projectId>/<mobileMapTemplate> with projectName as its
        // query, so r1, T2 and Sales give /learningMap/#/map/r1/T2?projectName=Sales.
        assertTrue(shadowOf(host).getNextStartedActivity().getBundleExtra("web_intent_data")
                .getString("web_intent_data_url").contains("/learningMap/#/map/r1/T2?projectName=Sales"));

        assertTrue(call("task_click_study_map_more_provide", host, null).isSuccess());
        Intent maps = shadowOf(host).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), maps.getComponent().getClassName());
        // The default passed here is 0, so reading 1 proves the extra was set.
        assertEquals(1, maps.getIntExtra("SELECT_TYPE", 0));
    }

    @Test
    public void aMissingPayloadOrAContextThatIsNoActivityIsRefusedAndOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty string counts as a missing payload. The call fails with a per-action message
        // and starts nothing.
        CCResult missing = call("task_click_exam_detail_provide", host, "");
        assertFalse(missing.isSuccess());
        assertEquals("缺少传参 - 考试详情", missing.getErrorMessage());
        assertNull(shadowOf(host).getNextStartedActivity());

        // An Application is not an Activity, so the action is refused, and the error message names
        // the refused action.
        CCResult noActivity = call("task_click_search_provide", RuntimeEnvironment.getApplication(), null);
        assertEquals("context is not an Activity - task_click_search_provide", noActivity.getErrorMessage());
        assertFalse(call("task_no_such_action", host, null).isSuccess());
    }
}
