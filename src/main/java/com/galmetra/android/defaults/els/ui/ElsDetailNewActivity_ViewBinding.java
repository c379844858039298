/*
 * Binds ElsDetailNewActivity's views to its fields by id, and clears them on unbind. The views
 * fall into groups the activity drives: the head bar with back and menu, the cover image, the
 * audio player's controls and progress, and the handout entries. The rest are the play-next text,
 * the pager with tab titles and cursors, the action button, the lecture page, and the video player
 * with its loading text. Each lookup fails with an IllegalStateException naming the field when the
 * id is absent or the view has another type.
 */
package com.galmetra.android.defaults.els.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

/** ButterKnife's binding of ElsDetailNewActivity's @BindView fields, as its annotation processor writes it. */
public class ElsDetailNewActivity_ViewBinding implements Unbinder {
  private ElsDetailNewActivity target;

  public ElsDetailNewActivity_ViewBinding(ElsDetailNewActivity target) {
    // Looks views up in the window's decor view, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ElsDetailNewActivity_ViewBinding(ElsDetailNewActivity target, View source) {
    this.target = target;
    // Binding stops at the first missing view, which leaves every later field unset.
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_head_layout, "field 'mHeadLayout'", RelativeLayout.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_back_img, "field 'mBackBtn'", ImageView.class);
    target.mMenuBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_menu_btn, "field 'mMenuBtn'", ImageView.class);
    target.mCourseCoverImg = Utils.findRequiredViewAsType(source, R.id.els_detail_course_cover_img, "field 'mCourseCoverImg'", ImageView.class);
    // The audio player's group: its control row and container, the playing animation, the current
    // and total time texts, the play or pause button and the seek bar.
    target.mAudioControlLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_control_ll, "field 'mAudioControlLayout'", LinearLayout.class);
    target.mAudioLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_layout, "field 'mAudioLayout'", RelativeLayout.class);
    target.mAudioAnimIv = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_play_anim_iv, "field 'mAudioAnimIv'", ImageView.class);
    target.mAudioCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_play_time_text, "field 'mAudioCurrentTimeTv'", TextView.class);
    target.mAudioTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_play_total_time_text, "field 'mAudioTotalTimeTv'", TextView.class);
    target.mAudioPlayBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_pause_btn, "field 'mAudioPlayBtn'", ImageView.class);
    target.mAudioSeekBar = Utils.findRequiredViewAsType(source, R.id.els_detail_audio_player_progress_seekBar, "field 'mAudioSeekBar'", SeekBar.class);
    // Two handout entries are bound, each with its own container and text. The newer one's
    // container is a ConstraintLayout.
    target.mLookHandoutLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_look_handout_layout, "field 'mLookHandoutLayout'", RelativeLayout.class);
    target.mLookHandout = Utils.findRequiredViewAsType(source, R.id.els_detail_look_handout, "field 'mLookHandout'", TextView.class);
    target.newLookHandoutLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_new_look_handout_layout, "field 'newLookHandoutLayout'", ConstraintLayout.class);
    target.newLookHandout = Utils.findRequiredViewAsType(source, R.id.els_detail_new_look_handout, "field 'newLookHandout'", TextView.class);
    // The play-next text is bound on its own, outside the player groups.
    target.mElsDetailPlayNextTv = Utils.findRequiredViewAsType(source, R.id.els_detail_play_next_tv, "field 'mElsDetailPlayNextTv'", TextView.class);
    // The pager's tab row is a plain LinearLayout. Each of the three tabs (introduce, chapter,
    // discussion) has its own layout, cursor image and title, bound further down.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.els_detail_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_tab_layout, "field 'mTabLayout'", LinearLayout.class);
    // The action button's mask layout is bound separately from the button inside it.
    target.mActionLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_action_btn_mask_layout, "field 'mActionLayout'", RelativeLayout.class);
    target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.els_detail_action_btn, "field 'mActionBtn'", Button.class);
    // The root field takes the view whose id is els_detail_comment_root_layout.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_comment_root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mFragmentContentLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_fragment_content_layout, "field 'mFragmentContentLayout'", LinearLayout.class);
    target.mIntroduceLl = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_ll, "field 'mIntroduceLl'", LinearLayout.class);
    target.mIntroduceLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_layout, "field 'mIntroduceLayout'", LinearLayout.class);
    target.mChapterLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_chapter_layout, "field 'mChapterLayout'", LinearLayout.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.els_detail_discuss_layout, "field 'mCommentLayout'", LinearLayout.class);
    target.mIntroduceCursor = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_cursor, "field 'mIntroduceCursor'", ImageView.class);
    target.mChapterCursor = Utils.findRequiredViewAsType(source, R.id.els_detail_chapter_cursor, "field 'mChapterCursor'", ImageView.class);
    target.mDiscussCursor = Utils.findRequiredViewAsType(source, R.id.els_detail_discuss_cursor, "field 'mDiscussCursor'", ImageView.class);
    target.mIntroduceTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_introduce_title, "field 'mIntroduceTitle'", TextView.class);
    target.mChapterTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_chapter_title, "field 'mChapterTitle'", TextView.class);
    target.mDiscussTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_discuss_title, "field 'mDiscussTitle'", TextView.class);
    target.mLectureLl = Utils.findRequiredViewAsType(source, R.id.els_detail_lecture_ll, "field 'mLectureLl'", LinearLayout.class);
    // The lecture content is an X5WebView, with its own container and title.
    target.mLectureWebview = Utils.findRequiredViewAsType(source, R.id.els_detail_lecture_content, "field 'mLectureWebview'", X5WebView.class);
    target.mLectureTitle = Utils.findRequiredViewAsType(source, R.id.els_detail_lecture_title, "field 'mLectureTitle'", TextView.class);
    // The video player is an AliyunVodPlayerView with its own id on this screen, paired with a
    // text view used while it loads.
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.els_detail_video_aliyun_vodplayer, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.mPlayerLoadingView = Utils.findRequiredViewAsType(source, R.id.els_detail_player_loading_view, "field 'mPlayerLoadingView'", TextView.class);
  }

  @Override
  public void unbind() {
    ElsDetailNewActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Every field set in the constructor is nulled here in the same order, so a field bound above
    // must also be cleared here.
    target.mHeadLayout = null;
    target.mBackBtn = null;
    target.mMenuBtn = null;
    target.mCourseCoverImg = null;
    target.mAudioControlLayout = null;
    target.mAudioLayout = null;
    target.mAudioAnimIv = null;
    target.mAudioCurrentTimeTv = null;
    target.mAudioTotalTimeTv = null;
    target.mAudioPlayBtn = null;
    target.mAudioSeekBar = null;
    target.mLookHandoutLayout = null;
    target.mLookHandout = null;
    target.newLookHandoutLayout = null;
    target.newLookHandout = null;
    target.mElsDetailPlayNextTv = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mActionLayout = null;
    target.mActionBtn = null;
    target.mRootLayout = null;
    target.mFragmentContentLayout = null;
    target.mIntroduceLl = null;
    target.mIntroduceLayout = null;
    target.mChapterLayout = null;
    target.mCommentLayout = null;
    target.mIntroduceCursor = null;
    target.mChapterCursor = null;
    target.mDiscussCursor = null;
    target.mIntroduceTitle = null;
    target.mChapterTitle = null;
    target.mDiscussTitle = null;
    target.mLectureLl = null;
    target.mLectureWebview = null;
    target.mLectureTitle = null;
    target.mAliyunVodPlayerView = null;
    target.mPlayerLoadingView = null;
  }
}
