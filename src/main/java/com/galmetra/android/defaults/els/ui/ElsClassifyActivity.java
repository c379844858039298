/*
 * Shows the course category tree as one flat list and opens a category's course list on tap.
 * onCreate builds the title bar and the list, then loads the tree on a plain background thread
 * with blocking Retrofit calls. The tree is handed to show on the UI thread. show flattens each
 * top category, followed by its indented children, into rows whose positions match the adapter's
 * names, so the click handler finds the tapped category by position.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.constants.ElsCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * All course categories: the top levels (the user's course-center ones, then the others), each
 * followed by its children; a tap opens the category's course list.
 */
public class ElsClassifyActivity extends AppCompatActivity {

    /**
     * Holds the categories in display order, so index i is the category shown at list position i.
     * It stays empty until show fills it.
     */
    private final List<ElsCategory> rows = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar layout supplies the title and back button and sits above the list in the
        // vertical root.
        View bar = getLayoutInflater().inflate(R.layout.exam_plain_page_activity, root, false);
        ((TextView) bar.findViewById(R.id.exam_plain_page_title)).setText(R.string.biz_course_all_course);
        bar.findViewById(R.id.exam_plain_page_back).setOnClickListener(v -> finish());
        root.addView(bar);
        list = new ListView(this);
        root.addView(list);
        setContentView(root);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ElsCategory category = rows.get(position);
            // The next screen gets the category's title, its children and its id as extras.
            startActivity(new Intent(this, ElsCategoriesActivity.class)
                    .putExtra("categorytitle", category.getCategoryName())
                    .putExtra("childcategories", category.getChildren())
                    .putExtra("categoryId", category.getCategoryId()));
        });
        // The blocking calls run off the main thread. The list shows nothing until show runs on
        // the UI thread.
        new Thread(() -> {
            List<ElsCategory> tree = loadTree();
            runOnUiThread(() -> show(tree));
        }).start();
    }

    private static List<ElsCategory> loadTree() {
        List<ElsCategory> tree = new ArrayList<>();
        try {
            ElsService service = ServiceManager.getCallService(ElsService.class);
            // The user's course-center tops come first, then the others, each in the order the
            // server sends them.
            tree.addAll(result(service.listCategory()));
            tree.addAll(result(service.getOneLevelCategoryForApp()));
            for (ElsCategory top : tree) {
                // One request is made per top category, in turn, and each top's children are
                // copied into a new list.
                top.setChildren(new ArrayList<>(result(service.nextLevelCategories(
                        Collections.singletonMap("categoryId", top.getCategoryId())))));
            }
        } catch (Exception e) {
            // Any failure stops loading. It is logged, and the tops and children gathered so far
            // are returned.
            LogUtil.error("ElsClassifyActivity", e);
        }
        return tree;
    }

    private static List<ElsCategory> result(Call<ResponseModel<List<ElsCategory>>> call) throws IOException {
        ResponseModel<List<ElsCategory>> response = call.execute().body();
        // A missing body, a code other than success or a null result all become an IOException.
        // The body's message is used when there is one.
        if (response == null || response.getCode() != ResponseModel.CODE_SUCCESS || response.getResult() == null) {
            throw new IOException(response == null ? "no answer" : response.getMsg());
        }
        return response.getResult();
    }

    private void show(List<ElsCategory> tree) {
        List<String> names = new ArrayList<>();
        for (ElsCategory top : tree) {
            rows.add(top);
            names.add(top.getCategoryName());
            for (ElsCategory child : top.getChildren()) {
                rows.add(child);
                // Four leading spaces mark a child under its top in the list.
                names.add("    " + child.getCategoryName());
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
