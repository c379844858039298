/*
 * Joins all liker names into a single text line. Because one view holds every name, a tap cannot
 * be mapped to a particular name.
 */
package com.galmetra.android.defaults.dis.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmetra.android.defaults.dis.domain.ColleagueComment;

import java.util.List;

/**
 * The names of those who liked a post, comma separated.
 */
public class PraiseListView extends AppCompatTextView {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public PraiseListView(Context context) {
        this(context, null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A tap on the list reports position 0 (the first like). */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // The click handler reads the field at tap time. Passing null still leaves the view
        // clickable, since setOnClickListener makes it clickable, but taps report nothing.
        setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(0);
            }
        });
    }

    public void setDatas(List<ColleagueComment> likes) {
        StringBuilder names = new StringBuilder();
        // A null or empty list clears the text; names a and b give "a, b".
        if (likes != null) {
            for (ColleagueComment like : likes) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(like.getNickName());
            }
        }
        setText(names);
    }
}
