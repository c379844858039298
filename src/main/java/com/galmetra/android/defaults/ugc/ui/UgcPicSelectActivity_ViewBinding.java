/*
 * Fills UgcPicSelectActivity's five view fields from a root view and clears them again. Construct
 * it once after the activity's content view is set, and call unbind() once when done with it.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.galmetra.android.mc.comp.scrollview.NestGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

/** The views UgcPicSelectActivity's @BindView fields name, bound as ButterKnife's processor would bind them. */
public class UgcPicSelectActivity_ViewBinding implements Unbinder {
  private UgcPicSelectActivity target;

  public UgcPicSelectActivity_ViewBinding(UgcPicSelectActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public UgcPicSelectActivity_ViewBinding(UgcPicSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, with the quoted
    // field description in the message.
    target.mNextStepBtn = Utils.findRequiredViewAsType(source, R.id.ugc_pic_select_next_btn, "field 'mNextStepBtn'", TextView.class);
    target.mAlbumGridView = Utils.findRequiredViewAsType(source, R.id.ugc_all_pic_gridview, "field 'mAlbumGridView'", NestGridView.class);
    target.mAllPicMainLl = Utils.findRequiredViewAsType(source, R.id.ugc_all_pic_main_ll, "field 'mAllPicMainLl'", LinearLayout.class);
    target.mReturnBtn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'mReturnBtn'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.ugc_all_pic_scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    UgcPicSelectActivity target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once binding ends.
    target.mNextStepBtn = null;
    target.mAlbumGridView = null;
    target.mAllPicMainLl = null;
    target.mReturnBtn = null;
    target.mScrollView = null;
  }
}
