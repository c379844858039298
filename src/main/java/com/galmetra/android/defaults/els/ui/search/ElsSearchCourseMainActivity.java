/*
 * Builds a title bar, a keyword row and a paged TbcListView fed by ElsCategoriesAdapter. The
 * search button hands the trimmed keyword to the adapter and reloads it. Tapping a course passes
 * its id and this activity to ElsNativeUtil.checkUserCanLoadCourse. A TOUPDATESTATUS result
 * updates the adapter's row through ElsNativeUtil.changeStatus. navigateType, read once from the
 * intent, decides what back does.
 */
package com.galmetra.android.defaults.els.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.adapter.ElsCategoriesAdapter;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.me.ui.MeMyCourseActivity;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * Course search, opened with "navigateType" naming the screen it came from: the courses the user
 * may select whose title holds the keyword, paged; a tapped course opens its detail. Back from
 * "my courses" opens that list anew (a course selected here shows there), else it returns to the
 * course index that opened it.
 */
public class ElsSearchCourseMainActivity extends AppCompatActivity {

    /**
     * Only the value "MeMyCourseActivity" changes the back behavior; anything else, including
     * null, just finishes.
     */
    private String navigateType;
    private EditText keywordText;
    private ElsCategoriesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateType = getIntent().getStringExtra("navigateType");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = getLayoutInflater().inflate(R.layout.exam_plain_page_activity, root, false);
        ((TextView) bar.findViewById(R.id.exam_plain_page_title)).setText(R.string.me_search_course);
        // The title bar's arrow goes through onBackPressed, so it follows the same navigateType
        // rule as the system back button.
        bar.findViewById(R.id.exam_plain_page_back).setOnClickListener(v -> onBackPressed());
        root.addView(bar);
        LinearLayout searchRow = new LinearLayout(this);
        keywordText = new EditText(this);
        keywordText.setSingleLine();
        keywordText.setHint(R.string.me_search_course);
        searchRow.addView(keywordText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(this);
        searchButton.setText(R.string.biz_endless_action_search);
        searchButton.setOnClickListener(v -> search());
        searchRow.addView(searchButton);
        root.addView(searchRow);
        TbcListView list = new TbcListView(this);
        // The adapter is built around the list it feeds, and both the keyword and reloads go
        // through it.
        adapter = new ElsCategoriesAdapter(list, this, "publishDate", null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no course item is ignored.
                ElsCourseInfo course = (ElsCourseInfo) parent.getItemAtPosition(position);
                if (course != null) {
                    ElsNativeUtil.checkUserCanLoadCourse(course.getId(), ElsSearchCourseMainActivity.this);
                }
            }
        });
        root.addView(list);
        setContentView(root);
    }

    /** An empty keyword searches nothing. */
    private void search() {
        // The keyword is trimmed, so " java " searches "java". A blank entry does nothing and the
        // current results stay.
        String keyword = keywordText.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        adapter.setKeyword(keyword);
        adapter.updateData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child that returns TOUPDATESTATUS with data updates
        // the adapter.
        if (resultCode == ElsDetailNewActivity.TOUPDATESTATUS && data != null) {
            ElsNativeUtil.changeStatus(data.getBooleanExtra("hasSelectCourse", false), data.getStringExtra("courseId"), adapter);
        }
    }

    @Override
    public void onBackPressed() {
        if ("MeMyCourseActivity".equals(navigateType)) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MeMyCourseActivity in the task to the
            // front, clearing the activities above it, instead of stacking a second copy.
            startActivity(new Intent(this, MeMyCourseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // Finishes in both cases, after any navigation to MeMyCourseActivity has started.
        finish();
    }
}
