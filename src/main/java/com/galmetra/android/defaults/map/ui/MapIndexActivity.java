package com.galmetra.android.defaults.map.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen reached by an Intent from the legacy module; its content is not built yet, so it opens
 * empty.
 */
public class MapIndexActivity extends AppCompatActivity {
}
