/*
 * Fills a post row with the picture body: it inflates dis_viewstub_imgbody into the stub, keeps
 * its MultiImageView, and tags the row TYPE_IMAGE.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.view.ViewStub;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.view.MultiImageView;

/**
 * Post with pictures (or a short video's cover).
 */
public class ImageViewHolder extends CircleViewHolder {

    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    protected void initSubView(int viewType, ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.dis_viewstub_imgbody);
        View body = viewStub.inflate();
        multiImageView = body.findViewById(R.id.multiImageView);
    }
}
