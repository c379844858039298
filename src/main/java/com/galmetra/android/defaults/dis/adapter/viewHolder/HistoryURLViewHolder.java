/*
 * Fills a history row with the link body: it inflates dis_history_viewstub_urlbody into the stub.
 * It keeps the card, its picture, title and description, a text view and a video play mark.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * History row of a shared link: the post's text above a card with picture, title and description.
 */
public class HistoryURLViewHolder extends HistoryCircleViewHolder {

    public View urlBody;
    public ImageView urlImageIv;
    public TextView urlContentTv;
    public TextView urlContentDescriptionTv;
    public TextView history_content_text;
    public View ivVideoPlayLogo;

    public HistoryURLViewHolder(View itemView) {
        // Passes 1 as a literal, the same value as CircleViewHolder.TYPE_URL.
        super(itemView, 1);
    }

    @Override
    protected void initSubView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.dis_history_viewstub_urlbody);
        View body = viewStub.inflate();
        urlBody = body.findViewById(R.id.urlBody);
        urlImageIv = body.findViewById(R.id.urlImageIv);
        urlContentTv = body.findViewById(R.id.urlContentTv);
        urlContentDescriptionTv = body.findViewById(R.id.urlContentDescriptionTv);
        // This text view lives in the inflated body and is separate from the base class's
        // dis_history_work_content.
        history_content_text = body.findViewById(R.id.history_content_text);
        ivVideoPlayLogo = body.findViewById(R.id.ivVideoPlayLogo);
    }
}
