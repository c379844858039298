package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.R;

import java.util.ArrayList;

/**
 * A colleague's posts (extras createBy and name); the picture paths the history list's camera and
 * album menus collect are kept here.
 */
public class DisWorkCircleHistoryActivity extends DisPlainActivity {

    public static String cameraPicList;
    public static ArrayList<String> photoImgPathList;
    public static ArrayList<String> cameraImgPathList;

    @Override
    protected int titleRes() {
        return R.string.biz_community_plain_history;
    }
}
