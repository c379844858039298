/*
 * Checks that each action of biz_home_provide starts the expected screen with the expected extras.
 * The call helper builds the call with at most one param, asserts success and returns the next
 * started intent. The banner action takes its data as one unkeyed JSON string and is built by
 * hand. The final check shows an application context is refused. No stub backend is started here;
 * only a login is set.
 */
package com.galmetra.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.discover.ui.AppSquareActivity;
import com.galmetra.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each action of biz_home_provide opens what it names; a caller without a screen gets an error. */
@RunWith(RobolectricTestRunner.class)
public class BizHomeProvideComponentTest {

    /**
     * With a null key no param is added; the action name is the assertion message, so a failure
     * names the action.
     */
    private Intent call(Activity host, String action, String key, String value) {
        CC.Builder builder = CC.obtainBuilder("biz_home_provide").setActionName(action).setContext(host);
        if (key != null) {
            builder.addParam(key, value);
        }
        assertTrue(action, builder.build().call().isSuccess());
        // Null if nothing was started, in which case the caller's getComponent() fails.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachActionOpensItsTarget() {
        // Session s1 is what the race URL below must carry as eln_session_id.
        Backend.login("s1", "{\"userId\": \"u1\", \"corpCode\": \"demo\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent url = call(host, "home_open_url_provide", "module_url", "http://x.test/page");
        assertEquals(AppWebViewActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("http://x.test/page", url.getStringExtra("url"));
        Intent race = call(host, "home_open_other_app_module_race_detail_provide", "module_detailId", "r1");
        assertEquals(RaceWebViewActivity.class.getName(), race.getComponent().getClassName());
        // The URL is the message so a failure shows it; it must hold both the session and the race
        // id r1.
        assertTrue(race.getStringExtra("url"), race.getStringExtra("url").contains("eln_session_id=s1") && race.getStringExtra("url").contains("raceId=r1"));
        Intent subject = call(host, "home_open_other_app_module_study_subject_detail_provide", "module_detailId", "s9");
        assertTrue(subject.getStringExtra("url").contains("/subjectDetail/s9"));
        // An action with no params: it opens the user's courses filtered to SELF.
        Intent optional = call(host, "home_open_other_app_module_optional_course_provide", null, null);
        assertEquals(MeMyCourseActivity.class.getName(), optional.getComponent().getClassName());
        assertEquals("SELF", optional.getStringExtra("DefaultCourseStudyType"));
        assertEquals(AppSquareActivity.class.getName(),
                call(host, "home_open_other_app_module_all_provide", null, null).getComponent().getClassName());

        // The banner's data is one JSON string with no key; sourceType LINK makes it open linkUrl
        // under the title linkTitle.
        CCResult banner = CC.obtainBuilder("biz_home_provide").setActionName("home_open_other_app_module_banner_provide")
                .setContext(host).setParamWithNoKey("{\"sourceType\": \"LINK\", \"linkTitle\": \"Fair\", \"linkUrl\": \"http://x.test/fair\"}")
                .build().call();
        assertTrue(banner.isSuccess());
        Intent fair = shadowOf(host).getNextStartedActivity();
        assertEquals("Fair", fair.getStringExtra("title"));
        // Only the prefix is pinned, so anything added after the link is not checked.
        assertTrue(fair.getStringExtra("url").startsWith("http://x.test/fair"));

        // The same action that worked from an Activity fails from the application context.
        assertFalse("a screen is needed", CC.obtainBuilder("biz_home_provide").setActionName("home_open_url_provide")
                .setContext(RuntimeEnvironment.getApplication()).build().call().isSuccess());
    }
}
