package com.galmetra.android.defaults.tam.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen reached by an Intent from the legacy module; its content is not built yet, so it opens
 * empty. Started with an Intent, so an Activity despite its name.
 */
public class TamMainFragment extends AppCompatActivity {
}
