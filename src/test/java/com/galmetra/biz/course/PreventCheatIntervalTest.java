/*
 * Tests the anti-cheat countdown of a web course. RxJava's computation scheduler is replaced by a
 * TestScheduler, so the countdown moves only when seconds() advances the virtual clock. start()
 * writes the course settings into shared preferences, obtains the util and starts the countdown
 * with callbacks that count prompts and failures. The popup that a prompt opens belongs to the
 * course module's PreventCheatIntervalUtil singleton and is read from its private fields by
 * reflection, while its own countdown advances on the main looper through Views.runFor. tearDown
 * destroys the util and restores the default schedulers.
 */
package com.galmetra.biz.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galmetra.biz.course.ui.popup.CourseFacePopup;
import com.galmetra.biz.course.ui.popup.CourseSwipeCaptchaPopup;
import com.galmetra.lib.base.utils.PreventCheatIntervalBase;
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testing.Views;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The anti-cheat check of a web course, fetched through lib.base's PreventCheatIntervalUtil.util. */
@RunWith(RobolectricTestRunner.class)
public class PreventCheatIntervalTest {

    /**
     * Virtual clock that stands in for the computation scheduler.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Counts calls to the prompt callback.
     */
    private final int[] prompts = new int[1];
    /**
     * Counts calls to the failure callback.
     */
    private final int[] failures = new int[1];
    /**
     * Assigned by start(). tearDown calls destroy() on it unconditionally, so every test must call
     * start() first.
     */
    private PreventCheatIntervalBase util;
    private Activity course;

    @Before
    public void setUp() {
        // Installed before any countdown is created so that its intervals run on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        course = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        util.destroy();
        // Restores the real schedulers so later tests do not keep this clock.
        RxJavaPlugins.reset();
    }

    /** Settings in minutes, as the corp's course settings give them. */
    private void start(int checkType, int from, int to) {
        // checkType picks the check: 1 gives the swipe captcha, 2 the face popup, and 0 starts no
        // timer. from and to bound the window in minutes.
        TbcSPUtils.getSP().put(TbcSPUtils.Constant.APP_BASE_INFO, String.format(
                "{\"courseSystemSetting\": {\"checkType\": %d, \"preventCheatTime\": %d, \"preventCheatTimeTo\": %d}}", checkType, from, to));
        util = PreventCheatIntervalUtil.getUtil();
        // The prompt callback returns true after counting. The second callback does nothing, and
        // the third counts failures.
        util.startPreventCheatCountdown(course, () -> {
            prompts[0]++;
            return true;
        }, () -> Unit.INSTANCE, () -> {
            failures[0]++;
            return Unit.INSTANCE;
        });
    }

    private void seconds(long n) {
        // Advancing the clock fires due intervals, and the 10 ms of looper time lets main-thread
        // work they posted run.
        clock.advanceTimeBy(n, TimeUnit.SECONDS);
        Views.runFor(10);
    }

    /**
     * Reads a private field of the course module's singleton, which holds the popup it last
     * showed.
     */
    private static Object popup(String field) throws Exception {
        Field f = com.galmetra.biz.course.utils.PreventCheatIntervalUtil.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(com.galmetra.biz.course.utils.PreventCheatIntervalUtil.INSTANCE);
    }

    @Test
    public void theCaptchaComesAtTheSetMinuteAndFailsAfterItsCountdown() throws Exception {
        // A window from 1 to 1 minute puts the check at exactly 60 s, so nothing comes at 59 s and
        // one prompt comes at 60 s.
        start(1, 1, 1);
        seconds(59);
        assertEquals(0, prompts[0]);
        seconds(1);
        assertEquals(1, prompts[0]);
        CourseSwipeCaptchaPopup captcha = (CourseSwipeCaptchaPopup) popup("swipeCaptchaPopup");
        // The captcha's countdown text runs on main-looper time, not on the test clock.
        Views.runFor(2000);
        String countdown = ((TextView) captcha.getContentView().findViewById(R.id.tvCaptchaCountdown)).getText().toString();
        assertTrue(countdown, countdown.endsWith("秒后验证失败"));
        // Another 60 s of looper time runs out the captcha countdown, and the failure callback
        // fires once.
        Views.runFor(60_000);
        assertEquals(1, failures[0]);
        // After the failure the countdown line shows the final failure text.
        assertEquals("验证失败，即将退出课程",
                ((TextView) captcha.getContentView().findViewById(R.id.tvCaptchaCountdown)).getText().toString());
    }

    @Test
    public void otherCheckTypesShowTheFacePopupAndPausedTimeDoesNotCount() throws Exception {
        // checkType 2 shows the face popup, with a window of 1 to 2 minutes.
        start(2, 1, 2);
        util.pause();
        // Time passed while paused is not counted, so 300 s bring no prompt.
        seconds(300);
        assertEquals(0, prompts[0]);
        util.resume();
        // 120 s after resuming reach the window's upper bound of 2 minutes, so the prompt must
        // have come.
        seconds(120);
        assertEquals(1, prompts[0]);
        CourseFacePopup face = (CourseFacePopup) popup("courseFacePopup");
        assertEquals("请先录入人脸", ((TextView) face.getContentView().findViewById(R.id.tvSourceFacePopTitle)).getText().toString());
        // 61 s of looper time outlast the face popup's countdown, and failure is reported once.
        Views.runFor(61_000);
        assertEquals(1, failures[0]);
    }

    @Test
    public void noCheckTypeOrAnEmptyWindowStartsNoTimer() {
        // checkType 0 starts no timer, so 600 s pass without a prompt.
        start(0, 1, 2);
        seconds(600);
        // Destroys the first util before start() replaces it, so only one countdown is ever alive.
        util.destroy();
        // A window whose start of 3 is after its end of 2 is empty and starts no timer.
        start(1, 3, 2);
        seconds(600);
        // Neither setting produced a prompt.
        assertEquals(0, prompts[0]);
    }
}
