/*
 * Finds and keeps the views of one colleague-circle post row, so binding does not have to look
 * them up again. The constructor first has the subclass inflate its own body into the row's
 * ViewStub, passing the view type. It then looks up the shared header, text, like, comment and
 * reward views from itemView. TYPE_URL and TYPE_IMAGE are the codes the two subclasses pass in.
 */
package com.galmetra.android.defaults.dis.adapter.viewHolder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.ExpandTextView;
import com.galmetra.android.defaults.dis.view.PraiseListView;

/**
 * Row of a colleague-circle post (layout dis_work_circle_item): author, text, likes, comments and
 * rewards; the subclass inflates its own body (link card or pictures) into the row's ViewStub.
 */
public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Set once, in the constructor, from the value the subclass passes up.
     */
    public int viewType;
    public View ugcBtn;
    public ImageView headIv;
    public ImageView headBg;
    public TextView nameTv;
    public TextView timeTv;
    public ExpandTextView contentTv;
    public View rewardBtn;
    public View deleteBtn;
    public PraiseListView praiseListView;
    public CommentListView commentList;
    public View digCommentBody;
    public View rewardLinear;
    public TextView allRewardText;
    public View digLine;
    public ImageView imgDisWorkCircleLike;
    public ImageView imgDisWorkCircleComment;
    public TextView tvDisWorkCircleType;

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        ViewStub viewStub = itemView.findViewById(R.id.viewStub);
        // Called from this constructor, so it runs before the subclass's constructor body and
        // before its field initializers. Subclass fields assigned here must have no initial
        // values, or those values would overwrite what this call set. A ViewStub can be inflated
        // only once, so this is the only inflate for the row.
        initSubView(viewType, viewStub);
        ugcBtn = itemView.findViewById(R.id.ugcBtn);
        headIv = itemView.findViewById(R.id.headIv);
        headBg = itemView.findViewById(R.id.headBg);
        nameTv = itemView.findViewById(R.id.nameTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        contentTv = itemView.findViewById(R.id.contentTv);
        rewardBtn = itemView.findViewById(R.id.rewardBtn);
        deleteBtn = itemView.findViewById(R.id.deleteBtn);
        praiseListView = itemView.findViewById(R.id.praiseListView);
        commentList = itemView.findViewById(R.id.commentList);
        digCommentBody = itemView.findViewById(R.id.digCommentBody);
        rewardLinear = itemView.findViewById(R.id.rewardLinear);
        allRewardText = itemView.findViewById(R.id.allRewardText);
        digLine = itemView.findViewById(R.id.digLine);
        imgDisWorkCircleLike = itemView.findViewById(R.id.imgDisWorkCircleLike);
        imgDisWorkCircleComment = itemView.findViewById(R.id.imgDisWorkCircleComment);
        tvDisWorkCircleType = itemView.findViewById(R.id.tvDisWorkCircleType);
    }

    /** Inflates the post's body into the stub and looks up its views. */
    protected abstract void initSubView(int viewType, ViewStub viewStub);
}
