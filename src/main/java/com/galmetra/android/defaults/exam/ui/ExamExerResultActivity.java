/*
 * Renders a graded exercise read from weak data. onCreate checks that the stored object is an
 * ExamPagerBean with a Map exercise part, fills in the name and the counts, then adds one TextView
 * per question to a LinearLayout. The two helpers turn missing or odd values into an empty string
 * or 0.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.lib.base.utils.WeakDataExtKt;

import java.util.List;
import java.util.Map;

/**
 * An exercise's graded paper or its errors (weak data exer_submit_result_data, an ExamPagerBean):
 * the exercise's name, right and error counts, and each question with the user's answer against
 * the right one.
 */
public class ExamExerResultActivity extends ExamPlainPageActivity {

    public ExamExerResultActivity() {
        super(R.string.exam_exer_result_title, R.layout.exam_exer_result_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is null, and anything other than a paper with a Map exercise part leaves
        // only the bar on screen.
        Object paper = WeakDataExtKt.getWeakData("exer_submit_result_data", null);
        if (!(paper instanceof ExamPagerBean) || !(((ExamPagerBean) paper).getExerciseVO() instanceof Map)) {
            return;
        }
        Map<?, ?> exercise = (Map<?, ?>) ((ExamPagerBean) paper).getExerciseVO();
        ((TextView) findViewById(R.id.exam_exer_result_name)).setText(text(exercise.get("exerciseName")));
        ((TextView) findViewById(R.id.exam_exer_result_counts)).setText(getString(R.string.exam_exer_result_counts,
                count(exercise.get("rightCount")), count(exercise.get("errorCount"))));
        LinearLayout questions = findViewById(R.id.exam_exer_result_questions);
        // Without a questions list the counts still show, with no rows below them.
        if (exercise.get("questions") instanceof List) {
            // Questions are numbered from 1 in list order.
            int no = 1;
            for (Object q : (List<?>) exercise.get("questions")) {
                Map<?, ?> question = (Map<?, ?>) q;
                TextView row = new TextView(this);
                row.setText(getString(R.string.exam_exer_result_question, no++,
                        text(question.get("userAnswer")), text(question.get("rightAnswer"))));
                questions.addView(row);
            }
        }
    }

    private static String text(Object value) {
        // null shows as an empty string, so an unanswered question still gets its row.
        return value == null ? "" : value.toString();
    }

    private static int count(Object value) {
        // A count such as 4.0 becomes 4; a missing or non-numeric value shows as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
