/*
 * Shows circle notices as rows: the avatar, the name, either the comment text or the notice type,
 * a time label and the post the notice is about. The screen fills the rows through setDatas.
 * setRead decides whether unread rows get the unread suffix. setCirclePresenter wires the clear
 * button, read from a static field of DisWorkCircleMessageActivity, to the presenter's
 * deleteAllMessage.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleMessageActivity;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.lib.base.glide.ImageLoaderUtils;

/**
 * Rows of the circle messages: who, what they wrote (or liked / rewarded) and on which post; in the
 * unread list an unread row is marked new. The screen's clear button has the presenter clear them all.
 */
public class CircleMessageAdapter extends BaseRecycleViewAdapter<ColleagueComment, CircleMessageAdapter.MessageHolder> {

    private final Context context;
    /**
     * Starts false, so every row whose read flag is not TRUE gets the unread label until
     * setRead(true) is called. When true, no row is labelled.
     */
    private boolean read;

    public CircleMessageAdapter(Context context) {
        this.context = context;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Does nothing while the activity's static deleteAll view is still null, so call it after that
     * view exists. Each call replaces the earlier click listener.
     */
    public void setCirclePresenter(final CirclePresenter<ColleagueComment> presenter) {
        if (DisWorkCircleMessageActivity.deleteAll != null) {
            DisWorkCircleMessageActivity.deleteAll.setOnClickListener(v -> presenter.deleteAllMessage());
        }
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        ColleagueComment message = datas.get(position);
        ImageLoaderUtils.INSTANCE.loadImageCircle(context, holder.face, message.getFaceUrl(), R.drawable.ic_avatar_default);
        holder.name.setText(message.getNickName());
        // A null or COMMENT type shows the comment text. Any other type, such as AGREE or REWARD,
        // shows the type string itself instead.
        holder.content.setText("COMMENT".equals(message.getCommentType()) || message.getCommentType() == null
                ? message.getContent() : message.getCommentType());
        // The server's preformatted dateString wins. Only when it is null is a relative time
        // computed from createTime.
        String time = message.getDateString() != null ? message.getDateString()
                : FormatCurrentDataUtil.getDateDiff(message.getCreateTime());
        // A null read flag counts as unread. For example, with read false and getRead() null, the
        // label becomes the time plus " · " plus the unread string.
        if (!read && !Boolean.TRUE.equals(message.getRead())) {
            time = time + " · " + context.getString(R.string.dis_message_unread);
        }
        holder.time.setText(time);
        holder.post.setText(message.getMessageContent());
        // The post line is hidden (GONE) when the notice carries no post text, so it takes no
        // space in the row.
        holder.post.setVisibility(message.getMessageContent() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView face;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView post;

        MessageHolder(View itemView) {
            super(itemView);
            face = itemView.findViewById(R.id.dis_message_face);
            name = itemView.findViewById(R.id.dis_message_name);
            content = itemView.findViewById(R.id.dis_message_content);
            time = itemView.findViewById(R.id.dis_message_time);
            post = itemView.findViewById(R.id.dis_message_post);
        }
    }
}
