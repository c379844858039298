/*
 * Wires SeeMainActivity's five view fields to their layout ids when constructed and clears them on
 * unbind. Each lookup fails with the field's name if the id is missing or holds a view of the
 * wrong type.
 */
package com.galmetra.android.defaults.see.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

/** ButterKnife's binding of SeeMainActivity's @BindView fields, as its annotation processor writes it. */
public class SeeMainActivity_ViewBinding implements Unbinder {
  private SeeMainActivity target;

  public SeeMainActivity_ViewBinding(SeeMainActivity target) {
    // Binds against the activity's decor view, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SeeMainActivity_ViewBinding(SeeMainActivity target, View source) {
    this.target = target;
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.see_main_preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
    target.mNoResultLayout = Utils.findRequiredViewAsType(source, R.id.see_main_no_result_layout, "field 'mNoResultLayout'", LinearLayout.class);
    target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.see_main_retry_btn, "field 'mRetryBtn'", TextView.class);
    target.mScanGridImg = Utils.findRequiredViewAsType(source, R.id.see_main_scan_grid_anim_iv, "field 'mScanGridImg'", ImageView.class);
    target.mHelpBtn = Utils.findRequiredViewAsType(source, R.id.see_main_help_btn, "field 'mHelpBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SeeMainActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as used up and stops it from holding the
    // activity.
    this.target = null;
    target.mPreviewLayout = null;
    target.mNoResultLayout = null;
    target.mRetryBtn = null;
    target.mScanGridImg = null;
    target.mHelpBtn = null;
  }
}
