/*
 * Binds the stage detail screen's views into the fields of MapStageDetailActivity, then clears
 * them again. A constructor looks up each view by id under a root view, casts it to the field's
 * type and stores it directly in the activity's fields, so those fields must not be private. The
 * binding keeps the activity as its target until unbind runs. Unbind nulls every field it filled
 * and forgets the target, and a second unbind throws. The required-course, elective-course, exam
 * and knowledge sections each get a title layout, a content layout, a list and an arrow image. All
 * of them except the required-course section also get a status image.
 */
package com.galmetra.android.defaults.map.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

/** The views MapStageDetailActivity's @BindView fields name, bound as ButterKnife's processor would bind them. */
public class MapStageDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled. It becomes null once unbind has run, which is how a
   * repeated unbind is caught.
   */
  private MapStageDetailActivity target;

  /**
   * Uses the window's decor view as the root. This must run after the activity has set its content
   * view, or the lookups below find nothing and throw.
   */
  public MapStageDetailActivity_ViewBinding(MapStageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws when the id is missing under
   * source or the view is not of the given class, and the quoted field name goes into that
   * message. Adding a field here needs a matching id in the layout and a matching line in unbind.
   */
  public MapStageDetailActivity_ViewBinding(MapStageDetailActivity target, View source) {
    this.target = target;

    target.mRequiredCourseTitleLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_title_layout, "field 'mRequiredCourseTitleLayout'", LinearLayout.class);
    target.mRequiredCourseLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_layout, "field 'mRequiredCourseLayout'", LinearLayout.class);
    target.mRequiredCourseLv = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_listview, "field 'mRequiredCourseLv'", ListView.class);
    target.mRequiredCourseArrow = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_required_course_arrow, "field 'mRequiredCourseArrow'", ImageView.class);
    // The required-course section has no status image, while the elective, exam and knowledge
    // sections each start with one.
    target.mElectiveCourseStatusImg = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_status_img, "field 'mElectiveCourseStatusImg'", ImageView.class);
    target.mElectiveCourseTitleLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_title_layout, "field 'mElectiveCourseTitleLayout'", LinearLayout.class);
    target.mElectiveCourseLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_layout, "field 'mElectiveCourseLayout'", LinearLayout.class);
    target.mElectiveCourseLv = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_listview, "field 'mElectiveCourseLv'", ListView.class);
    target.mElectiveCourseArrow = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_elective_course_arrow, "field 'mElectiveCourseArrow'", ImageView.class);
    target.mExamStatusImg = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_exam_status_img, "field 'mExamStatusImg'", ImageView.class);
    target.mExamTitleLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_exam_title_layout, "field 'mExamTitleLayout'", LinearLayout.class);
    target.mExamLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_exam_layout, "field 'mExamLayout'", LinearLayout.class);
    target.mExamLv = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_exam_listview, "field 'mExamLv'", ListView.class);
    target.mExamArrow = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_exam_arrow, "field 'mExamArrow'", ImageView.class);
    target.mKnowledgeStatusImg = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_status_img, "field 'mKnowledgeStatusImg'", ImageView.class);
    target.mKnowledgeTitleLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_title_layout, "field 'mKnowledgeTitleLayout'", LinearLayout.class);
    target.mKnowledgeLayout = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_layout, "field 'mKnowledgeLayout'", LinearLayout.class);
    target.mKnowledgeResourceLv = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_resource_listview, "field 'mKnowledgeResourceLv'", ListView.class);
    target.mKnowledgeArrow = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_knowledge_arrow, "field 'mKnowledgeArrow'", ImageView.class);
    target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_action_btn, "field 'mActionBtn'", Button.class);
    // mStrategyBtn and mMyProgressBtn are bound as TextView, so any TextView kind works for these
    // ids, Button included. mActionBtn alone must be a Button.
    target.mStrategyBtn = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_strategy_btn, "field 'mStrategyBtn'", TextView.class);
    target.mMyProgressBtn = Utils.findRequiredViewAsType(source, R.id.map_stage_detail_my_progress_btn, "field 'mMyProgressBtn'", TextView.class);
    // These two ids share the field's own name rather than the map_stage_detail_ prefix used
    // above.
    target.mStageNameTv = Utils.findRequiredViewAsType(source, R.id.mStageNameTv, "field 'mStageNameTv'", TextView.class);
    target.mFinishTimeTv = Utils.findRequiredViewAsType(source, R.id.mFinishTimeTv, "field 'mFinishTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MapStageDetailActivity target = this.target;
    // The target is taken and nulled before any field is touched, so every later call finds null
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected with the screen. After this the activity must
    // not touch them, since each one is null.
    target.mRequiredCourseTitleLayout = null;
    target.mRequiredCourseLayout = null;
    target.mRequiredCourseLv = null;
    target.mRequiredCourseArrow = null;
    target.mElectiveCourseStatusImg = null;
    target.mElectiveCourseTitleLayout = null;
    target.mElectiveCourseLayout = null;
    target.mElectiveCourseLv = null;
    target.mElectiveCourseArrow = null;
    target.mExamStatusImg = null;
    target.mExamTitleLayout = null;
    target.mExamLayout = null;
    target.mExamLv = null;
    target.mExamArrow = null;
    target.mKnowledgeStatusImg = null;
    target.mKnowledgeTitleLayout = null;
    target.mKnowledgeLayout = null;
    target.mKnowledgeResourceLv = null;
    target.mKnowledgeArrow = null;
    target.mActionBtn = null;
    target.mStrategyBtn = null;
    target.mMyProgressBtn = null;
    target.mStageNameTv = null;
    target.mFinishTimeTv = null;
  }
}
