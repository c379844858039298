/*
 * Reads the course and chapter ids from the intent and asks ElsDetailNewPresenter for play data,
 * passing the course's studied minutes. The presenter answers through the ElsDetailNewView
 * methods, and only the play and micro-course ones act here. Web chapters open a child page with
 * CHAPTER_PAGE. That page's return, the system back button, the title bar's back arrow and the
 * player's completion all end in answer, which returns RESULT_OK with "courseId" and "sco_id".
 * Video and audio play in an AliyunVodPlayerView added beneath the title bar and text.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.source.UrlSource;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.presenter.ElsDetailNewPresenter;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterScoWebActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsChapterWebActivity;
import com.galmetra.android.defaults.els.util.ElsMobileUtil;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

/**
 * Plays one chapter for a web page ("courseId", "sco_id", request 103) as the course detail plays a
 * tapped chapter: its play data picks the page or player of the course standard. SCORM,
 * chapter-address and Zhike chapters open ElsChapterScoWebActivity, package, address and document
 * courses ElsChapterWebActivity; video and audio play here, a micro course shows its text. When the
 * chapter closes the screen answers RESULT_OK with the course and chapter.
 */
public class ElsScoPlayerActivity extends BaseMVPActivity<ElsDetailNewPresenter> implements ElsDetailNewView {

    /**
     * Request code for child pages. Any result from them, including a cancel, closes this screen
     * through answer.
     */
    private static final int CHAPTER_PAGE = 1;

    private String courseId;
    private String scoId;
    private LinearLayout root;
    private TextView title;
    private TextView text;
    /**
     * Created only when play receives a non-empty address; it stays null otherwise, which
     * onDestroy checks.
     */
    private AliyunVodPlayerView player;

    @Override
    protected ElsDetailNewPresenter initPresenter() {
        return new ElsDetailNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra("courseId");
        scoId = getIntent().getStringExtra("sco_id");
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = getLayoutInflater().inflate(R.layout.exam_plain_page_activity, root, false);
        title = bar.findViewById(R.id.exam_plain_page_title);
        bar.findViewById(R.id.exam_plain_page_back).setOnClickListener(v -> answer());
        root.addView(bar);
        text = new TextView(this);
        // Shows a micro course's lecture text and stays empty for other kinds.
        root.addView(text);
        setContentView(root);
        // The studied minutes come from the course's stored record.
        mPresenter.loadCoursePlayData(courseId, scoId, ElsMobileUtil.getStudiedMinutes(courseId));
    }

    private void answer() {
        // The result is always RESULT_OK, whether or not the chapter was finished.
        setResult(RESULT_OK, new Intent().putExtra("courseId", courseId).putExtra("sco_id", scoId));
        finish();
    }

    @Override
    public void onBackPressed() {
        answer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the child page's result does not change what this screen
        // returns.
        if (requestCode == CHAPTER_PAGE) {
            answer();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Releases the player if one was created, before the activity is torn down.
            player.onDestroy();
        }
        super.onDestroy();
    }

    /** ElsChapterScoWebActivity with the chapter's extras. */
    private Intent scoPage(ElsPlayerResult result) {
        // The course in the result must be present, since its title and standard are read without
        // a check. Without a chapter, the course title stands as the name. isHttp is true when the
        // lecture address contains "_1300".
        ElsCourseInfo course = result.getElsCourseInfo();
        ElsScoInfo sco = result.getElsScoInfo();
        String lectureUrl = sco == null ? null : sco.getLectureUrl();
        return new Intent(this, ElsChapterScoWebActivity.class).putExtra("ELS", course)
                .putExtra("courseId", courseId).putExtra("resourceId", scoId)
                .putExtra("scoName", sco == null ? course.getCourseTitle() : sco.getScoName())
                .putExtra("courseStandard", course.getCourseStandard())
                .putExtra("isHttp", lectureUrl != null && lectureUrl.contains("_1300"));
    }

    @Override
    public void playNoVideoUrlScoCourse(ElsPlayerResult result) {
        Intent page = scoPage(result);
        String standard = result.getElsCourseInfo().getCourseStandard();
        ElsScoInfo sco = result.getElsScoInfo();
        // "scormUrl" is added only for SCORM12 or SCORM14 chapters with a lecture address; other
        // chapters open the same page without it.
        if (("SCORM12".equals(standard) || "SCORM14".equals(standard)) && sco != null && StringUtils.isNotEmpty(sco.getLectureUrl())) {
            page.putExtra("scormUrl", WebUrlUtils.INSTANCE.getCourseSCORMURL(courseId, sco.getScoId(), sco.getLectureUrl()));
        }
        startActivityForResult(page, CHAPTER_PAGE);
    }

    @Override
    public void playNoVideoUrlCourse(ElsPlayerResult result, Double studyTime) {
        // This page receives the course and studied minutes but not the chapter id.
        startActivityForResult(new Intent(this, ElsChapterWebActivity.class).putExtra("ELS", result.getElsCourseInfo())
                .putExtra("CurrentStudyTime", studyTime), CHAPTER_PAGE);
    }

    @Override
    public void playSco(ElsPlayerResult result) {
        ElsScoInfo sco = result.getElsScoInfo();
        // A ZHIKE chapter with a lecture address opens the web page with "ZHIKE_URL". Every other
        // case plays a media address here.
        if (sco != null && "ZHIKE".equals(sco.getResourceType()) && StringUtils.isNotEmpty(sco.getLectureUrl())) {
            startActivityForResult(scoPage(result).putExtra("ZHIKE_URL", sco.getLectureUrl()), CHAPTER_PAGE);
            return;
        }
        ElsCourseInfo course = result.getElsCourseInfo();
        // Without chapter info, the course's own title and video address are used.
        play(sco == null ? course.getCourseTitle() : sco.getScoName(), sco == null ? course.getVideoUrl() : sco.getVideoUrl());
    }

    @Override
    public void playAudioCourse(ElsPlayerResult result) {
        // Audio takes the same path as video, including the ZHIKE check.
        playSco(result);
    }

    private void play(String name, String address) {
        title.setText(name);
        // With no address, only a toast appears. No player is created, and the screen stays until
        // back is pressed.
        if (StringUtils.isEmpty(address)) {
            showToast(getString(R.string.els_url_isnull));
            return;
        }
        player = new AliyunVodPlayerView(this);
        player.setAutoPlay(true);
        // Reaching the end closes the screen with the same result as pressing back.
        player.setOnCompletionListener(this::answer);
        // A height of 0 with weight 1 makes the player fill the space left below the bar and the
        // text.
        root.addView(player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        UrlSource source = new UrlSource();
        source.setTitle(name);
        source.setUri(address);
        player.setLocalSource(source, 0, true, 0);
    }

    @Override
    public void showMicroCourse(ElsPlayerResult result) {
        // Without chapter info, the title and text stay unchanged.
        if (result.getElsScoInfo() != null) {
            title.setText(result.getElsScoInfo().getScoName());
            text.setText(result.getElsScoInfo().getLecture());
        }
    }

    /**
     * This and the remaining view callbacks do nothing on this screen.
     */
    @Override
    public void setHandout(ElsPlayerResult result) {
    }

    @Override
    public void showFragments(ElsCourseInfo courseInfo) {
    }

    @Override
    public void showCourseBaseInfo(ElsCourseInfo courseInfo) {
    }

    @Override
    public void showSourseUrl(String sourseUrl) {
    }

    @Override
    public void updateSelectState(boolean needSelect, boolean isCourseFlow, String courseStatus) {
    }

    @Override
    public void updateStudyFragment(boolean needUpdateChildren, boolean isOnlyOneVideo) {
    }

    @Override
    public void updateCourseInfo(ElsCourseInfo courseInfo) {
    }

    @Override
    public void showSelectCourseTip(ElsCourseInfo courseInfo) {
    }

    @Override
    public void showApplyCourseTip(ElsCourseInfo courseInfo) {
    }

    @Override
    public void showRemoveCourseTip(ElsCourseInfo courseInfo) {
    }

    @Override
    public void changeChapterView(boolean done, boolean isVideoFinish) {
    }

    @Override
    public void collectionOrCancelCourse(Boolean result) {
    }

    @Override
    public void collectionOrCancelCourseSuccess(String status) {
    }

    @Override
    public void praisedOrCancelCourseSuccess(Boolean result) {
    }

    @Override
    public void completeNewbieTask() {
    }
}
