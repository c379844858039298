package com.galmetra.android.defaults.dm.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The legacy course preview. Its starters (web pages' course messages, the download bridge) open
 * the course detail through ElsNativeUtil.checkUserCanLoadCourse instead, so nothing opens it.
 */
public class DmCourseDetailActivity extends AppCompatActivity {
}
