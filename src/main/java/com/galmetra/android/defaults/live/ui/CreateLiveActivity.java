/*
 * Collects a title, cover image, optional password and intro for a new live broadcast, then hands
 * them to the presenter and, in the view callbacks, opens either the broadcast screen or the
 * detail screen. Choosing a cover runs through a menu dialog, a runtime permission check and then
 * the camera or album, and the picture comes back in onActivityResult, which stores it in
 * mLiveCoverFilePath. The start button validates the fields and needs camera permission before
 * createLive builds the request; when permission is not yet held, onRequestPermissionsResult
 * resumes the same step. The password checkbox keeps viewType and isPassWord in step with each
 * other.
 */
package com.galmetra.android.defaults.live.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityLifecycleManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.CreateLivePresenter;
import com.galmetra.android.defaults.live.uilibs.Param;
import com.galmetra.android.defaults.live.uilibs.broadcast.BroadcastActivity;
import com.galmetra.android.defaults.live.util.LiveTbcMenuDialog;
import com.galmetra.android.defaults.live.util.PermissionUtil;
import com.galmetra.android.defaults.live.util.UmengStatistics;
import com.galmetra.android.defaults.live.view.CreateLiveView;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.Date;

/**
 * 创建直播页面
 */
public class CreateLiveActivity extends BaseMVPActivity<CreateLivePresenter> implements CreateLiveView {
	//选择相册
	private static final int REQUEST_CODE_STORAGE_PERMISSIONS = 124;
	//开启摄像
	private static final int REQUEST_CODE_CAMERA_PERMISSIONS = 123;
	//摄像，相册权限,录像，标识码

	private static final int REQUEST_CODE_LIVE_CAMERA_PERMISSIONS = 125;
	/**
	 * Request code for the microphone check made when the screen opens; its result only warns on
	 * denial and never blocks starting the live.
	 */
	private static final int REQUEST_CODE_LIVE_RECORD_AUDIO = 126;
	/**
	 * Request code for the intro editor, whose result carries the text under the "live_intro"
	 * extra.
	 */
	private static final int LIVEINTROREQUESTCODE = 1002;
	private ImageView mCoverImageView;
	private ImageView mPosterBtn;
	private EditText mLiveTitleEditText;
	private CheckBox mPasswordSwitch;
	private EditText mPasswordEditText;
	private TextView mStartLiveBtn;
	private RelativeLayout mSetCoverRl;
	private TextView mCoverSummaryTv;
	private RelativeLayout mIntroRl;
	private TextView mIntroContentTv;

	/**
	 * Local path of the chosen cover; set only in onActivityResult and required to be non-blank
	 * before the start button goes on.
	 */
	private String mLiveCoverFilePath;
	/**
	 * Path returned by openCamera, held until the camera result (request code 200) copies it into
	 * mLiveCoverFilePath.
	 */
	private String mPendingCameraFilePath;
	/**
	 * Read from the title field, trimmed, each time the start button is pressed, so createLive
	 * always sends the latest validated title.
	 */
	private String liveTitle;
	/**
	 * Set from the intro editor's result and also passed back to that editor, so it reopens with
	 * the current text.
	 */
	private String liveIntro;


	/**
	 * Sent as the view type of the new broadcast: "PUBLIC" by default, "PRIVATE" while the
	 * password checkbox is checked.
	 */
	private String viewType="PUBLIC";
	/**
	 * Mirrors the checkbox; when true, the start button refuses a blank password.
	 */
	private boolean isPassWord = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new UmengStatistics(this).recordEvent("VhallLiveCreatView");
		setContentView(R.layout.create_live);
		LanguageUtil.getInstance().setConfiguration();
		// initViews must run before initComponents, because the listeners are attached to the
		// fields it fills; in the other order those fields would still be null.
		initViews();
		initComponents();
	}

	private void initComponents() {
		initFinishBtn(R.id.return_btn);
		
		mSetCoverRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedLiveCover();
			}
		});
		//设置直播间密码
		mPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking hides the password field but keeps its text, and createLive sends the
				// field's trimmed content whatever the checkbox state is.
				if (isChecked){
					viewType="PRIVATE";
					isPassWord = true;
					mPasswordEditText.setVisibility(View.VISIBLE);
				}else{
					viewType="PUBLIC";
					isPassWord = false;
					mPasswordEditText.setVisibility(View.GONE);
				}
			}
		});



		//判断录音权限
		PermissionUtil.hasPermission(REQUEST_CODE_LIVE_RECORD_AUDIO,
				Manifest.permission.RECORD_AUDIO,this);
		//设置直播简介
		mIntroRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// The current intro goes to the editor so it can show and edit it; the edited text
				// comes back under LIVEINTROREQUESTCODE.
				intent.putExtra("live_intro",liveIntro);
				intent.setClass(CreateLiveActivity.this,CreateLiveIntroActivity.class);
                startActivityForResult(intent,LIVEINTROREQUESTCODE);
			}
		});
		//开始直播
		mStartLiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order title, cover, password, and the first failure shows its
				// toast and stops; the title is trimmed, so a title of only spaces counts as
				// blank.
				liveTitle = mLiveTitleEditText.getText().toString().trim();		
				if (StringUtils.isBlank(liveTitle)){
					ActivityUtils.showShortToast(CreateLiveActivity.this,getString(R.string.live_no_title));
					return;
				}
				if (StringUtils.isBlank(mLiveCoverFilePath)){
					ActivityUtils.showShortToast(CreateLiveActivity.this,getString(R.string.live_no_cover));
					return;
				}
				if(isPassWord&&StringUtils.isBlank(mPasswordEditText.getText().toString().trim())){
					ActivityUtils.showShortToast(CreateLiveActivity.this, ResourcesUtils.getString(R.string.live_no_password));
					return;
				}
				// When this returns false, createLive is left to onRequestPermissionsResult, which
				// calls it for REQUEST_CODE_LIVE_CAMERA_PERMISSIONS once the permission is
				// granted.
				if (PermissionUtil.hasPermission(REQUEST_CODE_LIVE_CAMERA_PERMISSIONS,
						Manifest.permission.CAMERA, CreateLiveActivity.this)) {
					createLive();
				}
				
			}
		});
	}

	private void initViews() {
		mCoverImageView = (ImageView)findViewById(R.id.create_live_set_cover);
		mCoverSummaryTv = (TextView)findViewById(R.id.create_live_summary_tv);
		mPosterBtn = (ImageView)findViewById(R.id.create_live_poster_btn);
		mLiveTitleEditText = (EditText) findViewById(R.id.create_live_set_title);
		mPasswordSwitch = (CheckBox) findViewById(R.id.create_live_password_switch_checkbox);
		mPasswordEditText = (EditText) findViewById(R.id.create_live_password_edittext);
		mIntroRl = (RelativeLayout)findViewById(R.id.create_live_intro_rl);
		mStartLiveBtn = (TextView)findViewById(R.id.create_live_start_btn);
		mSetCoverRl = (RelativeLayout)findViewById(R.id.create_live_set_cover_rl);
		mIntroContentTv = (TextView)findViewById(R.id.create_live_intro_content_tv);
	}


    //选择直播封面：拍照或从相册选取
	private void selectedLiveCover() {
		// Item 0 is the camera and item 1 the album, matching the itemPosition checks below; a
		// choice blocked by a missing permission resumes in onRequestPermissionsResult under the
		// same request code.
		new LiveTbcMenuDialog.Builder().context(this).items(ResourcesUtils.getString(R.string.photograph),
				ResourcesUtils.getString(R.string.app_menu_select_from_alum))
				.styleTheme(R.style.dialogNoBg)
				.itemSelectedListener(new LiveTbcMenuDialog.ItemSelectedListener() {
					@Override
					public void itemSelected(String itemStr, int itemPosition) {
						if (itemPosition == 0) {
							if (PermissionUtil.hasPermission(REQUEST_CODE_CAMERA_PERMISSIONS, Manifest.permission.CAMERA, CreateLiveActivity.this)) {
								// The path is stored before the camera returns. The 200 result
								// branch then takes this path as the cover, because the camera
								// result carries no data of its own.
								mPendingCameraFilePath = PermissionUtil.openCamera(CreateLiveActivity.this);
							}
						} else if (itemPosition == 1) {
							// The album path requires WRITE_EXTERNAL_STORAGE; once granted, the
							// picture comes back under request code 300.
							if (PermissionUtil.hasPermission(REQUEST_CODE_STORAGE_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE, CreateLiveActivity.this)) {
								new MeUtil().openSystemAlbum(CreateLiveActivity.this);
							}
						}
					}
				}).build().show();

	}

	@Override
	public void startLive(CreateActivityInfo result) {
		// Both a non-null VHallActivityInfo and a non-blank access token are needed; a missing
		// piece shows the same create-failed toast as a null result.
		if (result != null) {
			String accessToken = result.getAccessToken();
			VHallActivityInfo vHallActivityInfo = result.getvHallActivityInfo();
			if (vHallActivityInfo != null && StringUtils.isNotBlank(accessToken)) {
				Intent intent = new Intent(this,BroadcastActivity.class);
				Param param = new Param();

				param.liveTitle = vHallActivityInfo.getActivityName();
				param.activityId = vHallActivityInfo.getActivityId();
				//房间Id
				param.broId = vHallActivityInfo.getRoomId();
				//直播出口token
				param.broToken = accessToken;

				// Fixed stream settings used for every broadcast started here; only the title, ids
				// and token come from the server result.
				param.videoBitrate = 500;
				param.videoFrameRate = 20;
				param.bufferSecond = 8;
				param.id = vHallActivityInfo.getId();
				param.pixel_type = 2;
				param.screenOri = 0;

				intent.putExtra("param", param);
				
				startActivity(intent);
				// Finishing removes the form, so backing out of the broadcast screen does not
				// return to it.
				finish();
			}else{
				ActivityUtils.showShortToast(this, getString(R.string.live_create_failed));
			}
		}else{
			ActivityUtils.showShortToast(this, getString(R.string.live_create_failed));
		}
	}

	@Override
	public void createLiveSuccess(VHallActivityInfo result) {
		// Alternative outcome to startLive: instead of broadcasting at once, the created info is
		// shown on the detail screen.
		if (result != null) {
			//跳转到直播详情页
			Intent intent = new Intent();
			intent.setClass(this,LiveDetailActivity.class);
			intent.putExtra("VHallActivityInfo",result);
			startActivity(intent);
			finish();
		}else{
			ActivityUtils.showShortToast(this, getString(R.string.live_create_failed));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-applies the language stored under "language", falling back to the system language,
		// each time any result arrives and before views are updated.
		ActivityLifecycleManager.selectLanguage(this, TbcSharedpreferences.get("language",LanguageUtil.getSystemLanguage()));

		// Only RESULT_OK is handled, so a cancelled camera, album or intro editor leaves the cover
		// and intro as they were.
		if (resultCode == RESULT_OK) {
			// 拍照返回
			if (requestCode == 200) {
				System.out.println("--拍照--");
				mLiveCoverFilePath = mPendingCameraFilePath;
				System.out.println("mLiveCoverFilePath---->"+mLiveCoverFilePath);
				// Hides the summary text, shows the image, switches the poster icon to white and
				// loads the file with a cross-fade; the album branch repeats these steps.
				mCoverSummaryTv.setVisibility(View.INVISIBLE);
				mCoverImageView.setVisibility(View.VISIBLE);
				mPosterBtn.setImageResource(R.drawable.create_live_poster_white_icon);
				Glide.with(this).load(mLiveCoverFilePath).transition(DrawableTransitionOptions.withCrossFade()).into(mCoverImageView);
			// 相册选图返回
			} else if (requestCode == 300) {
				if (data != null) {
					// Turns the picked content Uri into a file path by reading the MediaStore DATA
					// column of the first row.
					Uri uri = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					mLiveCoverFilePath = picturePath;
				}
				// These steps run even when data is null, in which case the previously stored
				// cover path is shown again.
				mCoverSummaryTv.setVisibility(View.INVISIBLE);
				mCoverImageView.setVisibility(View.VISIBLE);
				mPosterBtn.setImageResource(R.drawable.create_live_poster_white_icon);
				Glide.with(this).load(mLiveCoverFilePath).transition(DrawableTransitionOptions.withCrossFade()).into(mCoverImageView);
			}else if (requestCode == LIVEINTROREQUESTCODE){
				liveIntro = data.getStringExtra("live_intro");
				mIntroContentTv.setText(liveIntro);
			}
				
		}
	}

	private void createLive() {
		new UmengStatistics(this).recordEvent("live_will_start");
		// Builds the request from form state: the start time is now in milliseconds, anchor name
		// and face come from MainApplication, and the live type is always "VIDEO".
		VHallActivityInfo vHallActivityInfo = new VHallActivityInfo();
		vHallActivityInfo.setActivityName(liveTitle);
		vHallActivityInfo.setStartTime(new Date().getTime());
		vHallActivityInfo.setAnchorName(MainApplication.getUserName());
		vHallActivityInfo.setIntroduction(liveIntro);
		vHallActivityInfo.setViewType(viewType);
		vHallActivityInfo.setPassword(mPasswordEditText.getText().toString().trim());
		vHallActivityInfo.setLiveType("VIDEO");	
		vHallActivityInfo.setAnchorFaceUrl(MainApplication.getFaceUrl());
		// The cover path travels apart from the info object, together with the current user id and
		// corp code.
		mPresenter.createSingleActivity(mLiveCoverFilePath, MainApplication.getCurrentUserId(),MainApplication.getCorpCode() ,vHallActivityInfo);
	}

	@Override
	protected CreateLivePresenter initPresenter() {
		return new CreateLivePresenter(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		
		// Each granted branch finishes the action its check blocked: the camera opens (keeping its
		// path), the album opens, or the live is created; the audio branch only warns on denial,
		// and unknown codes go to the superclass.
		if(requestCode == REQUEST_CODE_CAMERA_PERMISSIONS){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mPendingCameraFilePath = PermissionUtil.openCamera(this);
			}else{
				ActivityUtils.showLongToast(this, getString(R.string.live_no_camera_permission));
			}
		}else if(requestCode == REQUEST_CODE_STORAGE_PERMISSIONS){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new MeUtil().openSystemAlbum(this);
			}else{
				ActivityUtils.showLongToast(this, getString(R.string.live_no_package_permission));
			}
		}else if (requestCode == REQUEST_CODE_LIVE_CAMERA_PERMISSIONS) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				createLive();
			}else{
				ActivityUtils.showLongToast(this, getString(R.string.live_no_camera_permission));
			}
		}else if (requestCode == REQUEST_CODE_LIVE_RECORD_AUDIO) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				ActivityUtils.showLongToast(this, getString(R.string.live_no_record_audio_permission));
			}
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	

}
