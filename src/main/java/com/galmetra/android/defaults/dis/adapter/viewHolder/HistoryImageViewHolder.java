/*
 * Fills a history row with the picture body: it inflates dis_history_viewstub_imgbody into the
 * stub and keeps its views. The body has a single-image area with a type badge and a play icon. It
 * also has a left and a right column, each with a large picture plus top and bottom pictures, and
 * its own text view.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * History row of pictures (or a video): one picture, or a left and a right column of up to two
 * each, beside the post's text.
 */
public class HistoryImageViewHolder extends HistoryCircleViewHolder {

    public View mDisHistoryItemRl;
    public ImageView mDisHistoryItemImg;
    public View mDisHistoryItemImgType;
    public View mDisHistoryItemVideoPlayIcon;
    public View mDisHistoryItemRlLeft;
    public ImageView mDisHistoryItemLeftImg;
    public ImageView mDisHistoryItemLeftTop;
    public ImageView mDisHistoryItemLeftBottom;
    public View mDisHistoryItemRlRight;
    public ImageView mDisHistoryItemRightImg;
    public ImageView mDisHistoryItemRightTop;
    public ImageView mDisHistoryItemRightBottom;
    public TextView mDisHistoryItemContent;

    public HistoryImageViewHolder(View itemView) {
        // Passes 2 as a literal, the same value as CircleViewHolder.TYPE_IMAGE.
        super(itemView, 2);
    }

    @Override
    protected void initSubView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.dis_history_viewstub_imgbody);
        View body = viewStub.inflate();
        // Every lookup goes through the inflated body rather than itemView. Any id missing from
        // that layout leaves its field null.
        mDisHistoryItemRl = body.findViewById(R.id.mDisHistoryItemRl);
        mDisHistoryItemImg = body.findViewById(R.id.mDisHistoryItemImg);
        mDisHistoryItemImgType = body.findViewById(R.id.mDisHistoryItemImgType);
        mDisHistoryItemVideoPlayIcon = body.findViewById(R.id.mDisHistoryItemVideoPlayIcon);
        mDisHistoryItemRlLeft = body.findViewById(R.id.mDisHistoryItemRlLeft);
        mDisHistoryItemLeftImg = body.findViewById(R.id.mDisHistoryItemLeftImg);
        mDisHistoryItemLeftTop = body.findViewById(R.id.mDisHistoryItemLeftTop);
        mDisHistoryItemLeftBottom = body.findViewById(R.id.mDisHistoryItemLeftBottom);
        mDisHistoryItemRlRight = body.findViewById(R.id.mDisHistoryItemRlRight);
        mDisHistoryItemRightImg = body.findViewById(R.id.mDisHistoryItemRightImg);
        mDisHistoryItemRightTop = body.findViewById(R.id.mDisHistoryItemRightTop);
        mDisHistoryItemRightBottom = body.findViewById(R.id.mDisHistoryItemRightBottom);
        mDisHistoryItemContent = body.findViewById(R.id.mDisHistoryItemContent);
    }
}
