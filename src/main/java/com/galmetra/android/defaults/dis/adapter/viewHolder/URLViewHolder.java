/*
 * Fills a post row with the link body: it inflates dis_viewstub_urlbody into the stub and tags the
 * row TYPE_URL. It keeps the card, its picture, title and description views, and a video play
 * mark.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * Post that shares a link (course, knowledge, Q&amp;A …): a card with picture, title and text.
 */
public class URLViewHolder extends CircleViewHolder {

    public View urlBody;
    public ImageView urlImageIv;
    public TextView urlContentTv;
    public TextView urlDescriptionTv;
    public View ivVideoPlayLogo;

    public URLViewHolder(View itemView) {
        super(itemView, TYPE_URL);
    }

    @Override
    protected void initSubView(int viewType, ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.dis_viewstub_urlbody);
        View body = viewStub.inflate();
        urlBody = body.findViewById(R.id.urlBody);
        urlImageIv = body.findViewById(R.id.urlImageIv);
        urlContentTv = body.findViewById(R.id.urlContentTv);
        urlDescriptionTv = body.findViewById(R.id.urlDescriptionTv);
        ivVideoPlayLogo = body.findViewById(R.id.ivVideoPlayLogo);
    }
}
