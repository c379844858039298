/*
 * Rebuilds its rows on every setDatas call and reports taps by index. The reported index therefore
 * matches the list most recently passed in.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;

import java.util.List;

/**
 * A post's comments, one line each ("name: text"); a tap reports the comment's position.
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int commentPosition);
    }

    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<ColleagueComment> comments) {
        // Old rows are cleared first, so calling again with the same list does not duplicate
        // lines; a null list leaves the view empty.
        removeAllViews();
        if (comments == null) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            // The index is copied into a final local so each row's lambda keeps its own position.
            // The listener field is read at tap time, so a listener set later still receives taps.
            final int position = i;
            ColleagueComment comment = comments.get(i);
            TextView line = new TextView(getContext());
            line.setTextColor(getResources().getColor(R.color.gray_3));
            // String concatenation shows a null nickname or content as "null".
            line.setText(comment.getNickName() + ": " + comment.getContent());
            line.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            addView(line);
        }
    }
}
