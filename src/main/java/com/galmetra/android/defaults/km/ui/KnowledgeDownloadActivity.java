/*
 * Shows one knowledge item's cover, name and list of files, and starts, pauses, resumes or deletes
 * downloads from that list's buttons. The presenter loads details by the "knowledgeId" extra and
 * hands them back through showKnowledge. showKnowledge fills the adapter and registers it with the
 * shared FileDownloadManager for status updates, and onDestroy removes it. Leaving by the return
 * button or the Back key sets RESULT_OK only when the adapter reports a finished download.
 */
package com.galmetra.android.defaults.km.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.dm.util.FileDownloadManager;
import com.galmetra.android.defaults.km.adapter.KmDownloadNewDetailAdapter;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.km.presenter.KnowledgePresenter;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.defaults.km.util.KmUtil;
import com.galmetra.android.defaults.km.view.knowledgeView;

import org.wlf.filedownloader.FileDownloader;

/**
 * 下载知识
 */
public class KnowledgeDownloadActivity extends BaseMVPActivity<KnowledgePresenter> implements knowledgeView {

	/**
	 * Intent extra key the caller uses to pass the id of the knowledge item to show.
	 */
	public static final String KNOWLEDGEID = "knowledgeId";
	private RecyclerView mRecyclerview;
	private ImageView kmCoverImageView;
	private TextView kmNameTextView;
	KmDownloadNewDetailAdapter adapter;
	String knowledgeId;
	/**
	 * Most recent details handed back by the presenter.
	 */
	KmKnowledgeDetail detail;
	private ImageView returnBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_download);
		initView();
		initReturnBtn();
		initData();
	}

	private void initReturnBtn() {
		returnBtn = (ImageView) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
	}

	@Override
	protected KnowledgePresenter initPresenter() {
		return new KnowledgePresenter(this);
	}

	private void initData() {
		// Registers the shared download manager's status listener with the downloader library
		// before data loading starts.
		FileDownloader.registerDownloadStatusListener(FileDownloadManager.getImpl().mOnFileDownloadStatusListener);
		Intent intent = getIntent();
		knowledgeId = intent.getStringExtra(KNOWLEDGEID);
		// Details come back asynchronously through showKnowledge.
		mPresenter.loadData(knowledgeId);
	}

	private void initView() {
		kmCoverImageView = (ImageView) findViewById(R.id.km_download_detail_km_cover);
		kmNameTextView = (TextView) findViewById(R.id.km_download_detail_km_name);
		mRecyclerview = (RecyclerView) findViewById(R.id.km_download_detail_recyclerview);
		adapter = new KmDownloadNewDetailAdapter(this, knowledgeId, mPresenter);
		adapter.setOnBtnClickListener(new KmDownloadNewDetailAdapter.OnBtnClickListener() {
			@Override
            public void onDelete(String taskId, KnowledgeInfo knowledgeInfo) {
                // Removes the local record first, then stops the task and deletes the downloaded
                // file.
                KmLocalDataSource.deleteKmInfo(knowledgeInfo.getKnowledgeId());
				FileDownloader.pause(taskId);
				FileDownloader.delete(taskId, true, null);
				FileDownloadManager.getImpl().deleteFile(knowledgeInfo.getFileLocalPath());
				// Reloads the details so the list is rebuilt without the deleted download.
				KnowledgeDownloadActivity.this.mPresenter.loadData(knowledgeId);
            }

            /**
             * 开始下载
             */
            @Override
            public void onStart(KmKnowledgeDetail kmKnowledgeDetail) {
//            	1.开始下载逻辑
                FileDownloadManager.getImpl().startDownloadKm(kmKnowledgeDetail.getFileUrl(), kmKnowledgeDetail,
                		KnowledgeDownloadActivity.this);
//				2.点播量加一
                KmDownloadModel.addNumber(kmKnowledgeDetail.getKnowledgeId());

//              3.如果不是自己的，则增加光币
                if(MainApplication.getCurrentUserId() != kmKnowledgeDetail.getUserId()){
                    KmDownloadModel.addGuangCoin(kmKnowledgeDetail.getUserId(),kmKnowledgeDetail.getKnowledgeId());
                }
            }

            @Override
            public void onPause(String tag) {
                // The tag passed in identifies the download task to pause.
                FileDownloader.pause(tag);//暂停下载
            }

            @Override
            public void onContinueStart(String tag) {
				// Resumes the download task named by the tag.
				FileDownloader.start(tag);//重新开始下载
            }
        });

    }

	@Override
	public void showKnowledge(KmKnowledgeDetail kmDetail) {
		// Keeps the latest details in this activity's field.
		detail = kmDetail;
		String fileType = kmDetail.getFileType();
		// Uses a cover chosen by file type as the fallback image.
		ImageLoader.setImageView(kmCoverImageView, kmDetail.getCoverPath(), KmUtil.getFileTypeCover(fileType), this);
		kmNameTextView.setText(kmDetail.getKnowledgeName());
		adapter.setKmInfoList(kmDetail);
		// Registering the adapter as a status updater lets download progress refresh its rows.
		// This happens each time details are shown; onDestroy removes it again.
		FileDownloadManager.getImpl().addDownloadStatusUpdater(adapter);
		// The layout manager, animator and adapter are set again each time details arrive, for
		// example after a delete reloads them.
		mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerview.setItemAnimator(new DefaultItemAnimator());
		mRecyclerview.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown, so the shared manager stops pushing updates to
		// this list.
		FileDownloadManager.getImpl().removeDownloadStatusUpdater(adapter);
		super.onDestroy();
	}

	private void handleBack(){
		// RESULT_OK only tells the caller that something was downloaded; in every case the screen
		// just finishes.
		if (adapter != null && adapter.isHasDownloaded()){
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			// Returning true consumes Back here, so the superclass handler does not act on it a
			// second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
