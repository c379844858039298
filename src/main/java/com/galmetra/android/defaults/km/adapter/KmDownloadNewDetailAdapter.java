/*
 * Renders at most one row for a knowledge item and keeps it in step with the file downloader. Each
 * bind reads two stores, the local records in KmLocalDataSource and the downloader's entry for the
 * file URL, and picks the label and button from them. The button only calls back through
 * OnBtnClickListener, and starting, pausing, resuming or deleting is left to the listener. Every
 * download status event for this item's URL triggers a full redraw, so the row shows whatever the
 * two stores hold at that moment.
 */
package com.galmetra.android.defaults.km.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.presenter.KnowledgePresenter;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * The item's file as one row: its state (not downloaded, downloading with progress, paused,
 * downloaded) and the button for the next step (download, pause, continue, delete). It follows
 * the download's progress as a status listener of FileDownloadManager.
 */
public class KmDownloadNewDetailAdapter extends RecyclerView.Adapter<KmDownloadNewDetailAdapter.Holder>
        implements OnFileDownloadStatusListener {

    /**
     * Actions of the row's single button; the adapter never starts or stops a download itself.
     */
    public interface OnBtnClickListener {
        void onDelete(String taskId, KnowledgeInfo knowledgeInfo);

        void onStart(KmKnowledgeDetail kmKnowledgeDetail);

        void onPause(String tag);

        void onContinueStart(String tag);
    }

    private final Context context;
    private final String knowledgeId;
    private final KnowledgePresenter presenter;
    /**
     * The one item shown; null means an empty list.
     */
    private KmKnowledgeDetail detail;
    private OnBtnClickListener onBtnClickListener;
    /**
     * Set only by the completion callback and never reset within the class.
     */
    private boolean hasDownloaded;

    public KmDownloadNewDetailAdapter(Context context, String knowledgeId, KnowledgePresenter presenter) {
        this.context = context;
        this.knowledgeId = knowledgeId;
        this.presenter = presenter;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    public void setKmInfoList(KmKnowledgeDetail detail) {
        this.detail = detail;
        // Redraws everything, since the single row may appear, vanish or change item.
        notifyDataSetChanged();
    }

    /** Whether a download finished while this screen was open. */
    public boolean isHasDownloaded() {
        return hasDownloaded;
    }

    @Override
    public int getItemCount() {
        return detail == null ? 0 : 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.km_download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(detail.getKnowledgeName());
        final String url = detail.getFileUrl();
        // Checked first: a local record makes the row show done whatever state the downloader
        // still holds for the URL.
        final KnowledgeInfo local = KmLocalDataSource.getKm(detail.getKnowledgeId());
        DownloadFileInfo download = FileDownloader.getDownloadFile(url);
        // Hidden by default so a recycled row does not keep a bar from an earlier bind; only the
        // running branch shows it.
        holder.progress.setVisibility(View.GONE);
        if (local != null) {
            holder.status.setText(R.string.km_download_done);
            holder.action.setText(R.string.delete);
            holder.action.setOnClickListener(v -> {
                if (onBtnClickListener != null) {
                    // onDelete receives the file URL as its first argument.
                    onBtnClickListener.onDelete(url, local);
                }
            });
        } else if (download == null) {
            holder.status.setText(R.string.km_download_not_yet);
            holder.action.setText(R.string.km_download_start);
            holder.action.setOnClickListener(v -> {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onStart(detail);
                }
            });
        } else if (download.getStatus() == DownloadFileInfo.STATUS_WAITING
                || download.getStatus() == DownloadFileInfo.STATUS_DOWNLOADING) {
            long size = download.getFileSizeLong();
            holder.progress.setVisibility(View.VISIBLE);
            // Multiplies before dividing, in long arithmetic: 512 of 2048 bytes gives 51200 / 2048
            // = 25 percent. A size of zero or less shows 0 instead of dividing by zero.
            holder.progress.setProgress(size > 0 ? (int) (download.getDownloadedSizeLong() * 100 / size) : 0);
            holder.status.setText(R.string.km_download_running);
            holder.action.setText(R.string.km_download_pause);
            holder.action.setOnClickListener(v -> {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onPause(url);
                }
            });
        } else {
            // An error shows the failed text and any other state the paused text; both offer
            // continue.
            holder.status.setText(download.getStatus() == DownloadFileInfo.STATUS_ERROR
                    ? R.string.km_download_failed : R.string.km_download_paused);
            holder.action.setText(R.string.km_download_continue);
            holder.action.setOnClickListener(v -> {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onContinueStart(url);
                }
            });
        }
    }

    /**
     * Download events arrive for every file the listener is registered for, so matching on the URL
     * stops other files from redrawing this row; a null detail or null info never matches.
     */
    private boolean isMine(DownloadFileInfo info) {
        return detail != null && info != null && info.getUrl().equals(detail.getFileUrl());
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo info) {
        if (isMine(info)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Fires on each progress update and redraws the row each time, which is what moves the bar
     * forward.
     */
    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo info, float downloadSpeed, long remainingTime) {
        if (isMine(info)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo info) {
        if (isMine(info)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo info) {
        if (isMine(info)) {
            // The flag is set before the redraw; the row shows done only once KmLocalDataSource
            // holds a record for the item.
            hasDownloaded = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo info, Exception failReason) {
        // Matches on info, not on the url parameter, so an event with null info is ignored.
        if (isMine(info)) {
            notifyDataSetChanged();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final ProgressBar progress;
        final TextView action;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.km_download_item_name);
            status = itemView.findViewById(R.id.km_download_item_status);
            progress = itemView.findViewById(R.id.km_download_item_progress);
            action = itemView.findViewById(R.id.km_download_item_action);
        }
    }
}
