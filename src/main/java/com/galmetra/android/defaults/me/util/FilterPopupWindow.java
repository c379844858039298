/*
 * Builds the "my courses" filter popup from rows of options. The constructor reads the stored
 * choice, fills each row and marks its chosen option. A tap selects one option in its row and
 * records its value in sort, schedule or type. Confirm saves all three, dismisses the popup and
 * passes the query values to the static CallBack, mapping sort and schedule through MeUtil. When
 * the screen gives a default study type, the type row is left out and that default is always
 * passed.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * The "my courses" filter: sort, study progress and (unless the screen fixes it) study type. The
 * choice is kept under MSORTNAME / MCOURSESTATUS / MCOURSESTUDYTYPE while the screen lives and
 * handed to the CallBack on confirm.
 */
public class FilterPopupWindow extends PopupWindow {

    public static final String MSORTNAME = "me_filter_sort_name";
    public static final String MCOURSESTATUS = "me_filter_course_status";
    public static final String MCOURSESTUDYTYPE = "me_filter_course_study_type";
    /**
     * These labels are both the shown text and the values that are saved and handed to MeUtil.
     */
    private static final String[] SORTS = {"最近学习", "最近分配", "最近到期"};
    private static final String[] SCHEDULES = {"全部", "已完成", "未学习", "进行中"};
    /**
     * TYPES and TYPE_NAMES pair by index: TYPES holds the value sent and TYPE_NAMES the label
     * shown. The empty first value pairs with me_filter_all.
     */
    private static final String[] TYPES = {"", "MUST", "SELF", "SELECTIVE"};
    private static final int[] TYPE_NAMES = {R.string.me_filter_all, R.string.me_filter_must, R.string.me_filter_self,
            R.string.me_filter_selective};
    /**
     * Static, so one callback serves every popup and stays set until replaced. It must be set
     * before confirm is tapped, or the choice is saved but not reported.
     */
    private static CallBack callBack;

    private final String defaultCourseStudyType;
    private String sort;
    private String schedule;
    private String type;

    public interface CallBack {
        void getQueryCondition(String sortName, String courseStatus, String courseStudyType);
    }

    public static void setCallBack(CallBack back) {
        callBack = back;
    }

    public FilterPopupWindow(Activity activity, String defaultCourseStudyType) {
        super(View.inflate(activity, R.layout.me_filter_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.defaultCourseStudyType = defaultCourseStudyType;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        // Empty strings mean nothing has been chosen yet, and each row then marks its first
        // option.
        sort = TbcSharedpreferences.get(MSORTNAME, "");
        schedule = TbcSharedpreferences.get(MCOURSESTATUS, "");
        type = TbcSharedpreferences.get(MCOURSESTUDYTYPE, "");
        fill(view.findViewById(R.id.me_filter_sorts), SORTS, null, 0);
        fill(view.findViewById(R.id.me_filter_schedules), SCHEDULES, null, 1);
        // With a default type, the types row gets no options and type keeps its stored value, but
        // the callback receives the default.
        if (StringUtils.isEmpty(defaultCourseStudyType)) {
            fill(view.findViewById(R.id.me_filter_types), TYPES, TYPE_NAMES, 2);
        }
        view.findViewById(R.id.me_filter_confirm).setOnClickListener(v -> {
            TbcSharedpreferences.save(MSORTNAME, sort);
            TbcSharedpreferences.save(MCOURSESTATUS, schedule);
            TbcSharedpreferences.save(MCOURSESTUDYTYPE, type);
            dismiss();
            if (callBack != null) {
                // An empty sort becomes "STUDYTIME" without going through MeUtil, and an empty
                // schedule is mapped as the first schedule label. So a first open with no taps
                // shows the first sort option selected but reports "STUDYTIME".
                callBack.getQueryCondition(sort.isEmpty() ? "STUDYTIME" : MeUtil.getStudyType(sort),
                        MeUtil.getStudySchedule(schedule.isEmpty() ? "全部" : schedule),
                        StringUtils.isEmpty(this.defaultCourseStudyType) ? type : this.defaultCourseStudyType);
            }
        });
    }

    private void fill(LinearLayout group, String[] values, int[] names, int which) {
        // which chooses the field: 0 is sort, 1 is schedule and anything else is type. The click
        // listener below writes back to that same field.
        String chosen = which == 0 ? sort : which == 1 ? schedule : type;
        for (int i = 0; i < values.length; i++) {
            TextView option = new TextView(group.getContext());
            // Padding is given in raw pixels, not dp.
            option.setPadding(24, 16, 24, 16);
            option.setText(names == null ? values[i] : group.getContext().getString(names[i]));
            String value = values[i];
            // Marks the option whose value equals the stored one, or the first option when nothing
            // is stored. A stored value that is not in the row marks none.
            option.setSelected(value.equals(chosen) || (chosen.isEmpty() && i == 0));
            option.setOnClickListener(v -> {
                for (int j = 0; j < group.getChildCount(); j++) {
                    // Keeps one option selected per row by deselecting every sibling.
                    group.getChildAt(j).setSelected(group.getChildAt(j) == v);
                }
                if (which == 0) {
                    sort = value;
                } else if (which == 1) {
                    schedule = value;
                } else {
                    type = value;
                }
            });
            group.addView(option);
        }
    }

    public void showFilterPopup(View anchor) {
        showAsDropDown(anchor);
    }
}
