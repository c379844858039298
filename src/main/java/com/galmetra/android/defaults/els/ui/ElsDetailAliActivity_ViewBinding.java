/*
 * Binds ElsDetailAliActivity's player, chapter list and cover views to its fields by id, and
 * clears them again on unbind. The one-argument constructor looks views up in the window's decor
 * view, so the activity's content must be set first. Each lookup fails with an
 * IllegalStateException naming the field when the id is absent or the view has another type.
 */
package com.galmetra.android.defaults.els.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;

/** ButterKnife's binding of ElsDetailAliActivity's @BindView fields, as its annotation processor writes it. */
public class ElsDetailAliActivity_ViewBinding implements Unbinder {
  private ElsDetailAliActivity target;

  public ElsDetailAliActivity_ViewBinding(ElsDetailAliActivity target) {
    // Delegates with the decor view as the root, so it is valid only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ElsDetailAliActivity_ViewBinding(ElsDetailAliActivity target, View source) {
    this.target = target;
    // Binding stops at the first missing view, which leaves the later fields unset.
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.els_detail_alivcplayer, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.mElsDetailAlivcList = Utils.findRequiredViewAsType(source, R.id.els_detail_alivc_list, "field 'mElsDetailAlivcList'", CustomExpandableListView.class);
    target.mElsDetailCoverRl = Utils.findRequiredViewAsType(source, R.id.els_detail_cover_rl, "field 'mElsDetailCoverRl'", RelativeLayout.class);
    target.mElsDetailCoverBack = Utils.findRequiredViewAsType(source, R.id.els_detail_cover_back, "field 'mElsDetailCoverBack'", ImageView.class);
    target.mElsDetailCourseCoverImg = Utils.findRequiredViewAsType(source, R.id.els_detail_course_cover_img, "field 'mElsDetailCourseCoverImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ElsDetailAliActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fields drops the activity's references to its views.
    target.mAliyunVodPlayerView = null;
    target.mElsDetailAlivcList = null;
    target.mElsDetailCoverRl = null;
    target.mElsDetailCoverBack = null;
    target.mElsDetailCourseCoverImg = null;
  }
}
