/*
 * Shows one stage of a learning roadmap project: its name and deadline, collapsible sections of
 * required courses, elective courses, exams and knowledge resources, and one action button whose
 * meaning depends on the stage's apply status. onCreate reads the project id, stage id and preview
 * flag from the intent and wires every listener, and onResume then asks the presenter to load the
 * stage. The MapStageDetailView callbacks fill the views from the loaded MapStageDetail. They also
 * overwrite the shared fields mStageId, mNextStageId and mMapStageDetail, which the click handlers
 * and dialogs read later. The action button's tag carries its current meaning from
 * showActionBtnByStatus to its click listener.
 */
package com.galmetra.android.defaults.map.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.map.adapter.MapStageElectiveCourseListAdapter;
import com.galmetra.android.defaults.map.adapter.MapStageExamListAdapter;
import com.galmetra.android.defaults.map.adapter.MapStageKnowledgeListAdapter;
import com.galmetra.android.defaults.map.adapter.MapStageRequiredCourseListAdapter;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.defaults.map.domain.RmCourseInfo;
import com.galmetra.android.defaults.map.presenter.MapStageDetailPresenter;
import com.galmetra.android.defaults.map.ui.dialog.MapStageGraduatedDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageMyProgressDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageStrategyDialog;
import com.galmetra.android.defaults.map.ui.dialog.MapStageUpgradedDialog;
import com.galmetra.android.defaults.map.view.MapStageDetailView;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.util.DateUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.utils.ResUtils;

import java.util.List;

public class MapStageDetailActivity extends BaseMVPActivity<MapStageDetailPresenter> implements MapStageDetailView {
    @BindView(R.id.map_stage_detail_required_course_title_layout)
    LinearLayout mRequiredCourseTitleLayout;
    @BindView(R.id.map_stage_detail_required_course_layout)
    LinearLayout mRequiredCourseLayout;
    @BindView(R.id.map_stage_detail_required_course_listview)
    ListView mRequiredCourseLv;
    @BindView(R.id.map_stage_detail_required_course_arrow)
    ImageView mRequiredCourseArrow;
    @BindView(R.id.map_stage_detail_elective_course_status_img)
    ImageView mElectiveCourseStatusImg;
    @BindView(R.id.map_stage_detail_elective_course_title_layout)
    LinearLayout mElectiveCourseTitleLayout;
    @BindView(R.id.map_stage_detail_elective_course_layout)
    LinearLayout mElectiveCourseLayout;
    @BindView(R.id.map_stage_detail_elective_course_listview)
    ListView mElectiveCourseLv;
    @BindView(R.id.map_stage_detail_elective_course_arrow)
    ImageView mElectiveCourseArrow;
    @BindView(R.id.map_stage_detail_exam_status_img)
    ImageView mExamStatusImg;
    @BindView(R.id.map_stage_detail_exam_title_layout)
    LinearLayout mExamTitleLayout;
    @BindView(R.id.map_stage_detail_exam_layout)
    LinearLayout mExamLayout;
    @BindView(R.id.map_stage_detail_exam_listview)
    ListView mExamLv;
    @BindView(R.id.map_stage_detail_exam_arrow)
    ImageView mExamArrow;
    @BindView(R.id.map_stage_detail_knowledge_status_img)
    ImageView mKnowledgeStatusImg;
    @BindView(R.id.map_stage_detail_knowledge_title_layout)
    LinearLayout mKnowledgeTitleLayout;
    @BindView(R.id.map_stage_detail_knowledge_layout)
    LinearLayout mKnowledgeLayout;
    @BindView(R.id.map_stage_detail_knowledge_resource_listview)
    ListView mKnowledgeResourceLv;
    @BindView(R.id.map_stage_detail_knowledge_arrow)
    ImageView mKnowledgeArrow;
    @BindView(R.id.map_stage_detail_action_btn)
    Button mActionBtn;
    @BindView(R.id.map_stage_detail_strategy_btn)
    TextView mStrategyBtn;
    @BindView(R.id.map_stage_detail_my_progress_btn)
    TextView mMyProgressBtn;
    @BindView(R.id.mStageNameTv)
    TextView mStageNameTv;
    @BindView(R.id.mFinishTimeTv)
    TextView mFinishTimeTv;

    /**
     * Each adapter is created once in initComponents and gets new data from showSteps after every
     * load, so a reload replaces each list's contents rather than building a new adapter.
     */
    private MapStageRequiredCourseListAdapter mRequiredCourseListAdapter;
    private MapStageElectiveCourseListAdapter mElectiveCourseListAdapter;
    private MapStageExamListAdapter mExamListAdapter;
    private MapStageKnowledgeListAdapter mKnowledgeListAdapter;

    /**
     * Holds the most recently loaded stage. It stays null until the first showStageBaseInfo call,
     * which is why both dialog methods return early when it is null.
     */
    private MapStageDetail mMapStageDetail;
    private String mProjectId;
    /**
     * Starts as the intent's STAGE_ID but is replaced by the loaded stage's id in
     * showStageBaseInfo, so after moving to the next stage every later refresh reloads that stage.
     */
    private String mStageId;
    /**
     * Set only from the loaded detail, so it is null until the first load finishes; loadNextStage
     * passes whatever value the last loaded stage reported.
     */
    private String mNextStageId;
    /**
     * 是否为预览
     */
    private boolean isPreview = false;

    @Override
    protected MapStageDetailPresenter initPresenter() {
        // The presenter is built with this activity as its view, and the MapStageDetailView
        // callbacks below are how it delivers results.
        return new MapStageDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_stage_detail_activity);
        // Uses ImmersionBar to lay the page out under the status bar, offsetting the
        // flTitleBarLayout view so the title bar is not covered.
        ImmersionBar.with(this).titleBar(R.id.flTitleBarLayout)
                .init();
        // No data is loaded here; the first load happens in onResume, which runs after onCreate
        // and calls refreshData.
        initData();
        initComponents();
    }

    private void initData() {
        Intent intent = getIntent();
        mProjectId = intent.getStringExtra("PROJECT_ID");
        mStageId = intent.getStringExtra("STAGE_ID");
        final String process = intent.getStringExtra("PROCESS");
        // Only a PROCESS of NOT_START, compared case-insensitively, turns on preview; a missing or
        // any other value leaves it false. Preview hides the action button and turns every list
        // item click into a no-op.
        if ("NOT_START".equalsIgnoreCase(process)) {
            isPreview = true;
        }
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);

        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a click that follows the previous one too quickly, so a double tap cannot
                // send two promotion requests or two loads.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }

                // The tag is set by showActionBtnByStatus. For example, the last stage with status
                // CAN_APPLY gets APPLY_GRADUATE and sends a promotion request here, while the
                // IS_APPLYING and GRADUATED tags, or no tag at all, fall through and the click
                // does nothing.
                if ("APPLY_UPGRADE".equals(mActionBtn.getTag()) || "APPLY_GRADUATE".equals(mActionBtn.getTag())) {
                    mPresenter.applyPromotion(mProjectId, mStageId);
                } else if ("NEXT_STAGE".equals(mActionBtn.getTag())) {
                    // Loads the stage named by mNextStageId; showStageBaseInfo then makes it the
                    // current stage.
                    loadNextStage();
                }
            }
        });

        mStrategyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                showStrategyDialog();
            }
        });
        mMyProgressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                showMyProgressDialog();
            }
        });

        mRequiredCourseTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Collapsing toggles only the ListView, while showSteps shows or hides the
                // enclosing section layout by whether the list is empty. The two visibilities are
                // independent, so an expanded state survives a reload. The arrow icon is swapped
                // to match: els_down when open, els_enter when closed.
                if (mRequiredCourseLv.getVisibility() == View.GONE) {
                    mRequiredCourseLv.setVisibility(View.VISIBLE);
                    mRequiredCourseArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mRequiredCourseLv.setVisibility(View.GONE);
                    mRequiredCourseArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });
        mRequiredCourseListAdapter = new MapStageRequiredCourseListAdapter(this);
        mRequiredCourseLv.setAdapter(mRequiredCourseListAdapter);
        mRequiredCourseListAdapter.setOnItemClickListener(new MapStageRequiredCourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String courseId) {
                // isPreview is read at click time, so in preview mode a tap on a course does
                // nothing.
                if (!isPreview) {
                    ElsNativeUtil.checkUserCanLoadCourse(courseId, MapStageDetailActivity.this);
                }
            }

            @Override
            public void onExpiredItemClicked() {
                // An expired course only shows a toast, and also only outside preview.
                if (!isPreview) {
                    showToast(ResUtils.INSTANCE.getString(R.string.map_stage_expired_tip));
                }
            }
        });

        mElectiveCourseTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Same collapse toggle as the required-course section, applied to the elective
                // list.
                if (mElectiveCourseLv.getVisibility() == View.GONE) {
                    mElectiveCourseLv.setVisibility(View.VISIBLE);
                    mElectiveCourseArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mElectiveCourseLv.setVisibility(View.GONE);
                    mElectiveCourseArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });
        mElectiveCourseListAdapter = new MapStageElectiveCourseListAdapter(this);
        mElectiveCourseLv.setAdapter(mElectiveCourseListAdapter);
        mElectiveCourseListAdapter.setOnItemClickListener(new MapStageElectiveCourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String courseId) {
                if (!isPreview) {
                    ElsNativeUtil.checkUserCanLoadCourse(courseId, MapStageDetailActivity.this);
                }
            }

            @Override
            public void onExpiredItemClicked() {
                if (!isPreview) {
                    showToast(ResUtils.INSTANCE.getString(R.string.map_stage_expired_tip));
                }
            }
        });

        mExamTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Same collapse toggle, applied to the exam list.
                if (mExamLv.getVisibility() == View.GONE) {
                    mExamLv.setVisibility(View.VISIBLE);
                    mExamArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mExamLv.setVisibility(View.GONE);
                    mExamArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });
        mExamListAdapter = new MapStageExamListAdapter(this);
        mExamLv.setAdapter(mExamListAdapter);
        mExamListAdapter.setOnItemClickListener(new MapStageExamListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String examId) {
                if (!isPreview) {
                    // Opens the exam detail screen with the exam id passed under the "examId"
                    // extra.
                    Intent intent = new Intent(MapStageDetailActivity.this, ExamDetailActivity.class);
                    intent.putExtra("examId", examId);
                    startActivity(intent);
                }
            }

            @Override
            public void onExpiredItemClicked() {
                if (!isPreview) {
                    // Expired exams use their own tip string, different from the one used for
                    // courses.
                    showToast(ResUtils.INSTANCE.getString(R.string.map_stage_exam_expired_tip));
                }
            }
        });

        mKnowledgeTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Same collapse toggle, applied to the knowledge resource list.
                if (mKnowledgeResourceLv.getVisibility() == View.GONE) {
                    mKnowledgeResourceLv.setVisibility(View.VISIBLE);
                    mKnowledgeArrow.setBackgroundResource(R.drawable.els_down);
                } else {
                    mKnowledgeResourceLv.setVisibility(View.GONE);
                    mKnowledgeArrow.setBackgroundResource(R.drawable.els_enter);
                }
            }
        });

        mKnowledgeListAdapter = new MapStageKnowledgeListAdapter(this);
        mKnowledgeResourceLv.setAdapter(mKnowledgeListAdapter);
        mKnowledgeListAdapter.setOnItemClickListener(new MapStageKnowledgeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(String kmId, String kmType) {
                if (!isPreview) {
                    // Builds the knowledge detail link for the km_user module from the item's id
                    // and type, then formats it with the "SEARCH" marker before opening it in the
                    // web view.
                    String link = MobileAppUtil.getModelDetailLink("km_user", kmId, kmType);
                    link = LinkUtil.getFormatLink(link, "SEARCH");
                    //具体业务判定是否进行防录屏尝试策略
                    AppBaseInfoBean.SnapshotForbidMapBean snapshotForbidMap;
                    WebBizConstant.WebType webType = null;
                    // Anti-screencast mode is chosen only for non-admin users whose app base info
                    // has a snapshot-forbid map with km_user set. Short-circuiting means the map
                    // is fetched only for non-admins and is null-checked before use. In every
                    // other case webType stays null.
                    if (!GlobalData.getInstance().isAdminRole()
                            && ((snapshotForbidMap = GlobalData.getInstance().getAppBaseInfo().getSnapshotForbidMap()) != null)
                            && snapshotForbidMap.getKm_user()) {
                        webType = WebBizConstant.WebType.ANTI_SCREENCAST;
                    }
                    ExtensionsKt.intent2TbcWeb(mContext, null, link, webType);
                }
            }
        });
    }

    private void loadCurrentStage() {
        // Reloads whichever stage mStageId currently names, which may no longer be the one from
        // the intent.
        mPresenter.loadRoadMapStageDetail(mProjectId, mStageId);
    }

    private void loadNextStage() {
        // Uses the same presenter call as loadCurrentStage; the two differ only in which stage id
        // they pass.
        mPresenter.loadRoadMapStageDetail(mProjectId, mNextStageId);
    }

    @Override
    public void showStageBaseInfo(final MapStageDetail mapStageDetail) {
        // Stores the detail and both ids before any view is touched, so later clicks, dialogs and
        // refreshes work on this stage.
        mMapStageDetail = mapStageDetail;
        mStageId = mapStageDetail.getStageId();
        mNextStageId = mapStageDetail.getNextStageId();

        mStageNameTv.setText(mapStageDetail.getStageName());

        // For a CURRENT stage the deadline is shown as an end date formatted yyyy/MM/dd. Any other
        // process shows the completion time as a count instead. In both branches isForceTime picks
        // the "must" string over the "recommend" one.
        if ("CURRENT".equals(mapStageDetail.getProcess())) {
            String endDate = DateUtil.formatDate(mapStageDetail.getEndDate(), "yyyy/MM/dd");
            if (mapStageDetail.isForceTime()) {
                mFinishTimeTv.setText(ResUtils.INSTANCE.getString(R.string.map_must_date, endDate));
            } else {
                mFinishTimeTv.setText(ResUtils.INSTANCE.getString(R.string.map_recommend_date, endDate));
            }
        } else {
            if (mapStageDetail.isForceTime()) {
                mFinishTimeTv.setText(ResUtils.INSTANCE.getString(R.string.map_must_day, mapStageDetail.getCompletionTime()));
            } else {
                mFinishTimeTv.setText(ResUtils.INSTANCE.getString(R.string.map_recommend_day, mapStageDetail.getCompletionTime()));
            }
        }
    }

    @Override
    public void showActionBtnByStatus(final MapStageDetail mapStageDetail) {
        // Preview returns before the apply status is read, so the button stays hidden whatever the
        // status is.
        if (isPreview) {
            mActionBtn.setVisibility(View.GONE);
            return;
        }

        String applyStatus = mapStageDetail.getApplyStatus();
        // Non-last stages offer an upgrade and last stages a graduation. CAN_APPLY and IS_APPLYING
        // look alike in both cases, and NO_APPLY differs. On a non-last stage NO_APPLY becomes an
        // active red "next stage" button. On the last stage it becomes a gray "graduated" label
        // that the click listener ignores.
        if (!mapStageDetail.isLastStage()) {
            // 待升级
            if ("CAN_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_apply_upgrade);
                mActionBtn.setBackgroundResource(R.color.red_remind);
                mActionBtn.setTextColor(ResUtils.INSTANCE.getColor(R.color.white));
                mActionBtn.setTag("APPLY_UPGRADE");
                // 审核中
            } else if ("IS_APPLYING".equalsIgnoreCase(applyStatus)) {
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_in_audit);
                mActionBtn.setBackgroundResource(R.color.gray_c);
                mActionBtn.setTextColor(ResUtils.INSTANCE.getColor(R.color.gray_9));
                mActionBtn.setTag("IS_APPLYING");
                // 进入下一阶段
            } else if ("NO_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_next_step);
                mActionBtn.setBackgroundResource(R.color.red_remind);
                mActionBtn.setTextColor(ResUtils.INSTANCE.getColor(R.color.white));
                mActionBtn.setTag("NEXT_STAGE");
            } else {
                // Any other status hides the button, including CAN_LEVEL_UP, which
                // checkAutoPromotion handles without user input.
                mActionBtn.setVisibility(View.GONE);
            }
        } else {
            // 待结业
            if ("CAN_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_apply_graduate);
                mActionBtn.setBackgroundResource(R.color.red_remind);
                mActionBtn.setTextColor(ResUtils.INSTANCE.getColor(R.color.white));
                mActionBtn.setTag("APPLY_GRADUATE");
                // 审核中
            } else if ("IS_APPLYING".equalsIgnoreCase(applyStatus)) {
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_in_audit);
                mActionBtn.setBackgroundResource(R.color.gray_c);
                mActionBtn.setTextColor(ResUtils.INSTANCE.getColor(R.color.gray_9));
                mActionBtn.setTag("IS_APPLYING");
                // 圆满结业
            } else if ("NO_APPLY".equalsIgnoreCase(applyStatus)) {
                mActionBtn.setVisibility(View.VISIBLE);
                mActionBtn.setText(R.string.map_stage_graduated);
                mActionBtn.setBackgroundResource(R.color.gray_c);
                mActionBtn.setTextColor(ResUtils.INSTANCE.getColor(R.color.gray_9));
                mActionBtn.setTag("GRADUATED");
            } else {
                // Same rule for the last stage: an unrecognised status leaves no button.
                mActionBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSteps(final MapStageDetail mapStageDetail) {
        // True only when the stage has a forced time and isAfterNow is false. It is passed to the
        // course and exam adapters but not to the knowledge adapter.
        final boolean isForceFinish = mapStageDetail.isForceTime() && !mapStageDetail.isAfterNow();

        List<RmCourseInfo> stageMustCourseList = mapStageDetail.getStageMustCourseList();
        // Only required courses receive the forced-order flag.
        mRequiredCourseListAdapter.updateData(stageMustCourseList, mapStageDetail.isForceOrder(), isForceFinish, isPreview);
        // The whole section, title included, is hidden when ListUtil reports the list empty, so a
        // stage without required courses shows no empty header.
        if (ListUtil.isNotEmptyList(stageMustCourseList)) {
            mRequiredCourseLayout.setVisibility(View.VISIBLE);
        } else {
            mRequiredCourseLayout.setVisibility(View.GONE);
        }

        List<RmCourseInfo> stageSelectiveCourseList = mapStageDetail.getStageSelectiveCourseList();
        // Elective courses get the force-finish and preview flags but no ordering flag.
        mElectiveCourseListAdapter.updateData(stageSelectiveCourseList, isForceFinish, isPreview);
        if (ListUtil.isNotEmptyList(stageSelectiveCourseList)) {
            mElectiveCourseLayout.setVisibility(View.VISIBLE);
        } else {
            mElectiveCourseLayout.setVisibility(View.GONE);
        }

        List<ExamInfo> stageExamList = mapStageDetail.getStageExamList();
        // Exams get the same flags as elective courses.
        mExamListAdapter.updateData(stageExamList, isForceFinish, isPreview);
        if (ListUtil.isNotEmptyList(stageExamList)) {
            mExamLayout.setVisibility(View.VISIBLE);
        } else {
            mExamLayout.setVisibility(View.GONE);
        }

        List<KmKnowledgeDetail> stageKnowledgeList = mapStageDetail.getStageKnowledgeList();
        // Knowledge resources get only the preview flag.
        mKnowledgeListAdapter.updateData(stageKnowledgeList, isPreview);
        if (ListUtil.isNotEmptyList(stageKnowledgeList)) {
            mKnowledgeLayout.setVisibility(View.VISIBLE);
        } else {
            mKnowledgeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkAutoPromotion(final MapStageDetail mapStageDetail) {
        // 自动升级/结业
        if ("CAN_LEVEL_UP".equalsIgnoreCase(mapStageDetail.getApplyStatus())) {
            // A CAN_LEVEL_UP status triggers promotion straight away, with no button press.
            // isLastStage is passed along with the project and stage ids.
            mPresenter.autoApplyPromotion(mProjectId, mStageId, mapStageDetail.isLastStage());
        }
    }

    @Override
    public void refreshData() {
        // Because mStageId tracks the last loaded stage, a refresh reloads the stage currently on
        // screen.
        loadCurrentStage();
    }

    @Override
    public void showGraduationDialog() {
        MapStageGraduatedDialog dialog = new MapStageGraduatedDialog(this);
        dialog.show();
        // Whichever way the graduation dialog is closed, the stage is reloaded so the button and
        // lists show the new status.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshData();
            }
        });
    }

    @Override
    public void showUpgradeDialog() {
        MapStageUpgradedDialog dialog = new MapStageUpgradedDialog(this);
        dialog.show();
        dialog.setOnConfirmBtnClick(new MapStageUpgradedDialog.OnConfirmBtnClick() {
            @Override
            public void onConfirmBtnClick() {
                // Confirming moves straight to the next stage, while cancelling reloads the
                // current one; both paths end with fresh data.
                loadNextStage();
            }

            @Override
            public void onCancelsBtnClick() {
                refreshData();
            }
        });
    }

    private void showMyProgressDialog() {
        // Before the first load finishes there is no detail to show, so the tap is ignored rather
        // than opening an empty dialog.
        if (mMapStageDetail == null) {
            return;
        }
        MapStageMyProgressDialog dialog = new MapStageMyProgressDialog(this);
        dialog.show();
        // The data is set after show(), using the detail stored by the last showStageBaseInfo.
        dialog.setData(mMapStageDetail);
    }

    private void showStrategyDialog() {
        // Same null guard as the progress dialog; the strategy dialog also reads the stored stage
        // detail.
        if (mMapStageDetail == null) {
            return;
        }
        MapStageStrategyDialog dialog = new MapStageStrategyDialog(this);
        dialog.show();
        dialog.setData(mMapStageDetail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after a course, an exam or a web
        // page is closed, so progress shown here reflects what the user just did. It also performs
        // the first load after onCreate.
        refreshData();
    }
}
