/*
 * Shows one exam and lets the user start it or view its answers. onCreate reads examId, shows a
 * score parsed from JSON when there is one, and wires two buttons. Each button builds a request
 * from ExamDetail2Model and passes it to open. open subscribes, checks the reply, stores it as
 * weak data, packs the exam's settings from examVO into a Bundle, and calls the biz_exam component
 * through CC. All subscriptions go into one CompositeDisposable that is cleared in onDestroy.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.model.ExamDetail2Model;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.WeakDataExtKt;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * An exam (extra examId; after a hand-in also exam_score_info, the score JSON biz_exam_provide
 * hands on): start it, with the share code where the exam asks one, or view the answers of a
 * handed-in exam; either paper goes (weak data exam_or_exer_paper_info_data) to biz_exam's exam page.
 */
public class ExamDetailActivity extends ExamPlainPageActivity {

    private final ExamDetail2Model model = new ExamDetail2Model();
    /**
     * Holds every running subscription so that onDestroy can drop them together.
     */
    private final CompositeDisposable calls = new CompositeDisposable();
    private String examId;

    public ExamDetailActivity() {
        super(R.string.exam_detail_title, R.layout.exam_detail_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // examId is shown as the heading until showScore replaces it with the exam title.
        examId = getIntent().getStringExtra("examId");
        ((TextView) findViewById(R.id.exam_detail_exam)).setText(examId);
        // The extra is null when the screen opens without a hand-in, and then showScore returns at
        // once.
        showScore(getIntent().getStringExtra("exam_score_info"));
        EditText code = findViewById(R.id.exam_detail_code);
        // The share code is read when the button is tapped and then trimmed, so an empty field
        // sends an empty string.
        findViewById(R.id.exam_detail_start).setOnClickListener(v -> open(
                model.enterMyExamPaper(code.getText().toString().trim(), examId), ExamBizConstant.ExamJSBridgeType.EXAM_START));
        findViewById(R.id.exam_detail_answers).setOnClickListener(v -> open(
                model.myExamPaperView(examId), ExamBizConstant.ExamJSBridgeType.EXAM_ANSWER));
    }

    /** The score of a hand-in: title, score of total, passed or not. */
    private void showScore(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject(json);
            // The pattern 0.## keeps at most two decimals and drops trailing zeros: 85.5 shows as
            // 85.5, 90.0 as 90 and 72.456 as 72.46.
            DecimalFormat number = new DecimalFormat("0.##");
            // The title replaces the examId only when the JSON has one.
            if (info.has("examTitle")) {
                ((TextView) findViewById(R.id.exam_detail_exam)).setText(info.getString("examTitle"));
            }
            TextView score = findViewById(R.id.exam_detail_score);
            // Missing fields fall back to the defaults of optDouble and optBoolean, so a partial
            // JSON still fills the line and shows as not passed.
            score.setText(getString(R.string.exam_detail_score, number.format(info.optDouble("score")),
                    number.format(info.optDouble("totalScore"))) + "　"
                    + getString(info.optBoolean("passed") ? R.string.exam_detail_passed : R.string.exam_detail_not_passed));
            score.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.error("ExamDetailActivity", e);
        }
    }

    /** Hands the paper to the exam page with the exam's settings, or shows the server's message. */
    private void open(Observable<BaseResponse<ExamPagerBean>> paper, ExamBizConstant.ExamJSBridgeType type) {
        calls.add(paper.subscribe(response -> {
            // A failed call or an empty paper stops here with the server's message.
            if (!response.isSuccessful() || response.getBizResult() == null) {
                ToastUtils.showShort(response.getMsg());
                return;
            }
            Map<?, ?> exam = (Map<?, ?>) response.getBizResult().getExamVO();
            // The whole response is stored under this key before the call, so the exam page can
            // read the paper from it.
            WeakDataExtKt.putWeakData("exam_or_exer_paper_info_data", response);
            Bundle bundle = new Bundle();
            bundle.putInt("exam_jsbridge_intent_data_type", type.getValue());
            bundle.putString("exam_jsbridge_intent_data_exam_id", examId);
            bundle.putString("exam_jsbridge_intent_data_exam_title", text(exam, "examTitle"));
            // Boolean.TRUE.equals turns a missing or non-boolean value into false.
            bundle.putBoolean("exam_jsbridge_intent_data_exam_info_is_allow_back", Boolean.TRUE.equals(exam.get("isAllowBack")));
            bundle.putBoolean("exam_jsbridge_intent_data_exam_info_open_cut_screen", Boolean.TRUE.equals(exam.get("openCutScreen")));
            // cutNumbers is put only when it is numeric, so 3.0 becomes 3; otherwise the key stays
            // absent.
            if (exam.get("cutNumbers") instanceof Number) {
                bundle.putInt("exam_jsbridge_intent_data_exam_info_cut_numbers", ((Number) exam.get("cutNumbers")).intValue());
            }
            bundle.putString("exam_jsbridge_intent_data_exam_info_view_answer", text(exam, "viewAnswer"));
            // CC looks up the biz_exam component and runs the named action, with this activity as
            // its context.
            CC.obtainBuilder("biz_exam").setActionName("exam_intent_to_exam_jsbridge_web_activity").setContext(this)
                    .addParam("exam_jsbridge_intent_bundle_data", bundle).build().call();
        }, error -> LogUtil.error("ExamDetailActivity", error)));
    }

    /**
     * Returns null for a missing key and otherwise the value's toString, so the number 1.0 becomes
     * "1.0".
     */
    private static String text(Map<?, ?> map, String key) {
        return map.get(key) == null ? null : map.get(key).toString();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so no subscriber callback runs into a destroyed activity.
        calls.clear();
        super.onDestroy();
    }
}
