package com.galmetra.android.defaults.eim.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen reached by an Intent from the legacy module; its content is not built yet, so it opens
 * empty.
 */
public class EimChatActivity extends AppCompatActivity {
}
