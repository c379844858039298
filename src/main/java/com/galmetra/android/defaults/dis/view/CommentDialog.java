/*
 * Builds a title-less dialog in code with two tappable rows stacked vertically. The copy row
 * writes the comment's text to the system clipboard. The delete row hands the post position and
 * comment id to the presenter. Both rows close the dialog afterwards.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;

/**
 * Actions on one's own comment: copy its text or delete it.
 */
public class CommentDialog extends Dialog {

    public CommentDialog(Context context, final CirclePresenter presenter, final ColleagueComment comment,
                         final int circlePosition) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the current screen density; at density 2.0 this is 32 px.
        int padding = SizeUtils.dp2px(16);
        TextView copy = new TextView(context);
        copy.setText(R.string.dis_comment_copy);
        copy.setPadding(padding, padding, padding, padding);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService can return null; the copy is then skipped, but the dialog still
            // closes.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getContent()));
            }
            dismiss();
        });
        TextView delete = new TextView(context);
        delete.setText(R.string.delete);
        delete.setPadding(padding, padding, padding, padding);
        delete.setOnClickListener(v -> {
            // Without a presenter, delete only closes the dialog. circlePosition is passed through
            // unchanged as the index of the post that owns the comment.
            if (presenter != null) {
                presenter.deleteComment(circlePosition, comment.getCommentId());
            }
            dismiss();
        });
        root.addView(copy);
        root.addView(delete);
        setContentView(root);
    }
}
