/*
 * Video picker screen: lists local videos in a four-column grid, sends the chosen one to
 * SVideoCropActivity, transcodes the cropped clip and opens SVideoEditorActivity with the result.
 * Tapping an item only sets the current media in MediaStorage, and the crop screen opens from the
 * storage's current-media callback. onActivityResult then swaps the path, start time and duration
 * in mCurrMediaInfo for the cropped values and starts the Transcoder, whose onComplete opens the
 * editor. A loading dialog covers the transcode and is dismissed on completion, error or cancel.
 */
package com.galmetra.biz.svideo.demo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.galmetra.lib.base.base.BaseActivity;
import com.galmetra.lib.base.bean.EventFinishSVideoAct;
import com.galmetra.lib.base.utils.LoadingUtils;
import com.galmetra.lib.svideo.R;
import com.galmetra.lib.svideo.bean.AlivcSvideoEditParam;
import com.galmetra.lib.svideo.bean.MediaInfo;
import com.galmetra.lib.svideo.other.GalleryAdapter;
import com.galmetra.lib.svideo.other.MediaStorage;
import com.galmetra.lib.svideo.other.ThumbnailGenerator;
import com.galmetra.lib.svideo.other.WrapContentGridLayoutManager;
import com.galmetra.lib.svideo.utils.FastClickUtil;
import com.galmetra.lib.svideo.utils.Transcoder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SVideoMediaActivity extends BaseActivity {
    /**
     * Request code used to recognise the crop result in onActivityResult.
     */
    private static final int CROP_CODE = 3001;
    private GalleryAdapter galleryAdapter;
    private MediaStorage storage;
    private ThumbnailGenerator thumbnailGenerator;

    /**
     * Copy of the selected video built in toCropActivity and updated with the crop result; set to
     * null when cropping does not return RESULT_OK.
     */
    private MediaInfo mCurrMediaInfo;

    @Override
    protected int layoutId() {
        return R.layout.aliyun_svideo_import_activity_media;
    }

    @Override
    protected void initView() {
        findViewById(R.id.aliyun_gallery_closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SVideoMediaActivity.this.finish();
            }
        });

        thumbnailGenerator = new ThumbnailGenerator(this);
        storage = new MediaStorage(this, new JSONSupportImpl());
        storage.setSortMode(0);
        // Lower bound is 15 * 1000 = 15000, and Integer.MAX_VALUE as the upper bound leaves no
        // practical ceiling.
        storage.setVideoDurationRange(15 * 1000, Integer.MAX_VALUE);
        galleryAdapter = new GalleryAdapter(thumbnailGenerator);
        galleryAdapter.setData(storage.getMedias());
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(GalleryAdapter adapter, int position) {
                MediaInfo data = adapter.getItem(position);
                storage.setCurrentDisplayMediaData(data);
                return true;
            }
        });

        RecyclerView galleryRecyclerView = findViewById(R.id.aliyun_gallery_media);
        // Four columns in a vertical grid.
        galleryRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        galleryRecyclerView.setAdapter(galleryAdapter);

        storage.setOnMediaDataUpdateListener(new MediaStorage.OnMediaDataUpdate() {
            @Override
            public void onDataUpdate(List<MediaInfo> changedData) {
                // The new items are assumed to sit at the end of the adapter's list, so with 25
                // items of which 5 are new, positions 20 to 24 are inserted.
                int totalSize = galleryAdapter.getItemCount();
                int newInsertedItemSize = changedData.size();
                galleryAdapter.notifyItemRangeInserted(totalSize - newInsertedItemSize, newInsertedItemSize);

                // Entered when a batch holds exactly 5 items or storage holds fewer than 5; the
                // latter can happen with an empty batch, so the size check protects get(0).
                if ((newInsertedItemSize == 5) || (storage.getMedias().size() < 5)) {
                    if (newInsertedItemSize == 0) {
                        return;
                    }
                    MediaInfo mediaInfo = changedData.get(0);
                    galleryAdapter.setActiveDataItem(mediaInfo);
                }
            }
        });
        storage.setOnCurrentMediaInfoChangeListener(new MediaStorage.OnCurrentMediaInfoChange() {
            @Override
            public void onCurrentMediaInfoChanged(MediaInfo mediaInfo) {
                // Repeated triggers within the FastClickUtil window are ignored, so the crop
                // screen is not opened twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (mediaInfo != null) {
                    toCropActivity(mediaInfo);
                }
            }
        });

        storage.startFetchmedias();

        mTransCoder = new Transcoder();
        mTransCoder.init(this);
        mTransCoder.setTransCallback(new Transcoder.TransCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(Throwable error, int errorCode) {
                // The dismiss call is posted with runOnUiThread, so it runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtils.INSTANCE.dismissLoading();
                    }
                });
            }

            @Override
            public void onComplete(List<MediaInfo> infoList) {
                LoadingUtils.INSTANCE.dismissLoading();
                // putParcelableArrayListExtra needs an ArrayList, hence the cast.
                toEditorActivity((ArrayList<MediaInfo>) infoList);
            }

            @Override
            public void onCancelComplete() {
                LoadingUtils.INSTANCE.dismissLoading();
            }
        });
    }

    /**
     * Fields are copied into a new MediaInfo so the crop result edits this copy and not the item
     * shown in the gallery.
     */
    private void toCropActivity(MediaInfo data) {
        Intent intent = new Intent(this, SVideoCropActivity.class);
        intent.putExtra("video_path", data.filePath);
        startActivityForResult(intent, CROP_CODE);
        mCurrMediaInfo = new MediaInfo();
        mCurrMediaInfo.addTime = data.addTime;
        mCurrMediaInfo.mimeType = data.mimeType;
        mCurrMediaInfo.duration = data.duration;
        mCurrMediaInfo.filePath = data.filePath;
        mCurrMediaInfo.id = data.id;
        mCurrMediaInfo.isSquare = data.isSquare;
        mCurrMediaInfo.thumbnailPath = data.thumbnailPath;
        mCurrMediaInfo.title = data.title;
        mCurrMediaInfo.type = data.type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == CROP_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String cropPath = intent.getStringExtra("crop_path");
                // Missing extras default to 0, so a result without a duration fails the duration >
                // 0 check and nothing is transcoded.
                long duration = intent.getLongExtra("duration", 0);
                long startTime = intent.getLongExtra("start_time", 0);
                if (!TextUtils.isEmpty(cropPath) && duration > 0 && null != mCurrMediaInfo) {
                    mCurrMediaInfo.filePath = cropPath;
                    mCurrMediaInfo.startTime = startTime;
                    // Narrowed from long to int to fit MediaInfo.duration.
                    mCurrMediaInfo.duration = (int) duration;
                    // Clearing first makes this cropped clip the only media in the transcoder.
                    mTransCoder.clearMedia();
                    mTransCoder.addMedia(mCurrMediaInfo);
                    int vCount = mTransCoder.getVideoCount();
                    // The loading dialog opens only when the transcoder actually holds a video, so
                    // it is not left showing with nothing running.
                    if (vCount > 0){
                        LoadingUtils.INSTANCE.showLoading(SVideoMediaActivity.this);
                        mTransCoder.transcode(VideoQuality.HD, VideoDisplayMode.FILL);
                    }
                }
            } else {
                mCurrMediaInfo = null;
            }
        }
    }

    private Transcoder mTransCoder;

    private void toEditorActivity(ArrayList<MediaInfo> resultData) {
        // The edit parameters take their media from the first transcoded item, and the editor
        // receives the full list as well.
        AlivcSvideoEditParam editParam = new AlivcSvideoEditParam.Build()
                .setRatio(2).setResolutionMode(3)
                .setHasTailAnimation(false).setCropMode(VideoDisplayMode.FILL).setFrameRate(30).setGop(250).setBitrate(0)
                .setVideoQuality(VideoQuality.HD).setVideoCodec(VideoCodecs.H264_HARDWARE)
                .setMediaInfo(resultData.get(0))
                .build();

        Intent intent = new Intent();
        intent.setClass(this, SVideoEditorActivity.class);
        intent.putExtra("video_param", editParam.generateVideoParam());
        intent.putParcelableArrayListExtra("key_media_info", resultData);
        intent.putExtra("hasTailAnimation", false);
        startActivity(intent);
    }


    /**
     * Lets another screen close this picker by posting EventFinishSVideoAct; this depends on
     * useEventBus returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinish(EventFinishSVideoAct eventFinishSVideoAct) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the current folder to cache, then stops media fetching, transcoding and thumbnail
        // work that started in initView.
        storage.saveCurrentDirToCache();
        storage.cancelTask();
        mTransCoder.release();
        thumbnailGenerator.cancelAllTask();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
