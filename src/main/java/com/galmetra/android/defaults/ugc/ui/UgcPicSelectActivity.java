/*
 * Lets the user pick pictures from the device album or take a new photo, then hands the chosen
 * paths back to the screen that started it as an activity result. Pages of album images come from
 * the presenter, which calls back updataGridview or refreshGridview. Those methods append to or
 * replace mCurrentAlbumList in step with the adapter and advance mPageNo. The adapter holds the
 * selection and reports changes through its click listener, which keeps the next button's text in
 * sync. A camera shot goes through a permission check and a file path kept across recreation in
 * the saved state, and ends in onActivityResult, which adds the photo and returns at once.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.util.PermissionUtil;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.ugc.adapter.UgcPictureAdapter;
import com.galmetra.android.defaults.ugc.domain.AlbumImage;
import com.galmetra.android.defaults.ugc.presenter.UgcPicSelectPresenter;
import com.galmetra.android.defaults.ugc.view.UgcPicSelectView;
import com.galmetra.android.mc.comp.scrollview.NestGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UgcPicSelectActivity extends BaseMVPActivity<UgcPicSelectPresenter> implements UgcPicSelectView {

    @BindView(R.id.ugc_pic_select_next_btn)
    TextView mNextStepBtn;
    @BindView(R.id.ugc_all_pic_gridview)
    NestGridView mAlbumGridView;
    @BindView(R.id.ugc_all_pic_main_ll)
    LinearLayout mAllPicMainLl;
    @BindView(R.id.return_btn)
    ImageView mReturnBtn;
    @BindView(R.id.ugc_all_pic_scroll_view)
    ScrollView mScrollView;

    private UgcPictureAdapter mPictureAdapter;
    private String mPhotoFilePath;
    private String mCurrentFolderId;
    /**
     * Most pictures that may be selected, read from the REMAIN_COUNT extra with 9 as the default;
     * the adapter enforces it, and it is checked again before the camera opens.
     */
    private int REMAIN_SELECTION;
    /**
     * Images loaded so far, in grid order, so that a clicked grid position maps straight to its
     * image.
     */
    private List<AlbumImage> mCurrentAlbumList;
    /**
     * Last page received; -1 means none yet, so the first request asks for page 0.
     */
    private int mPageNo = -1;
    private int mMode;

    @Override
    protected UgcPicSelectPresenter initPresenter() {
        return new UgcPicSelectPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_pic_select_activity);
        // initData must run first because the adapter built in initComponents takes mMode and
        // REMAIN_SELECTION, and the first load comes last so its results find the adapter already
        // in place.
        initData(savedInstanceState);
        initComponents();
        loadData("ALL_PIC_TAG");
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPhotoFilePath = savedInstanceState.getString("PHOTO_PATH");
        }
        Intent intent = getIntent();
        // Mode defaults to 1; only mode 2 refreshes the selected count on each new selection.
        mMode = intent.getIntExtra("select_pic_mode", 1);
        REMAIN_SELECTION = intent.getIntExtra("REMAIN_COUNT", 9);
        mCurrentAlbumList = new ArrayList<>();
    }

    private void initComponents() {
        initFinishBtn(mReturnBtn);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Load the next page once the user lifts the finger at the bottom of the scroll view
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastY = mScrollView.getScrollY();
                    // Exact equality is required: with a 3000 px list in a 1000 px scroll view,
                    // only a scrollY of 2000 triggers the request, which stays in
                    // mCurrentFolderId.
                    if (lastY == mAllPicMainLl.getHeight() - mScrollView.getHeight()) {
                        loadData(mCurrentFolderId);
                    }
                }
                // Returning false leaves the touch to the scroll view, so normal scrolling still
                // works.
                return false;
            }
        });
        mPictureAdapter = new UgcPictureAdapter(mMode, REMAIN_SELECTION, this);
        mAlbumGridView.setAdapter(mPictureAdapter);
        mPictureAdapter.setOnItemClickListener(new UgcPictureAdapter.OnItemClickListener() {
            @Override
            public void onSelected(String path, int size) {
                if (mMode == 2) {
                    updateSelectedCountTv(size);
                }
                updateNextStepBtn(size != 0);
            }

            @Override
            public void onSelectedCanceled(String path, int size) {
                updateSelectedCountTv(size);
                updateNextStepBtn(size != 0);
            }

            @Override
            public void onOverSelected() {
                ActivityUtils.showMiddleShortToast(UgcPicSelectActivity.this, ResourcesUtils.getString(R.string.ugc_select_pic_max_num, REMAIN_SELECTION));
            }

            @Override
            public void onPictureClick(View view, int position) {
                // position indexes mCurrentAlbumList, which updataGridview and refreshGridview
                // keep aligned with the adapter's data.
                AlbumImage image = mCurrentAlbumList.get(position);
                List<String> setUrls = new ArrayList<>();
                setUrls.add(image.getImagePath());
                Intent intent = new Intent(UgcPicSelectActivity.this, CommonShowImageActivity.class);
                intent.putStringArrayListExtra("url", new ArrayList<>(setUrls));
                intent.putExtra("show_index", false);
                startActivity(intent);
            }

            @Override
            public void onCameraClick() {
                // A camera photo counts as one more pick, so the camera is refused once the
                // selection already reaches the limit.
                if (mPictureAdapter.getSelectedList().size() >= REMAIN_SELECTION) {
                    ActivityUtils.showMiddleShortToast(UgcPicSelectActivity.this, ResourcesUtils.getString(R.string.ugc_select_pic_max_num, REMAIN_SELECTION));
                    return;
                }
                // If permission is not granted yet, the camera opens only later from
                // onRequestPermissionsResult, which matches the same request code 150.
                boolean isGranted = PermissionUtil.isGrantCameraPermission(150, UgcPicSelectActivity.this);
                if (isGranted) {
                    openCamara();
                }
            }
        });
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text doubles as its state: updateNextStepBtn sets the next-step
                // text only while something is selected, and otherwise a click closes the screen
                // without a result.
                if (mNextStepBtn.getText().equals(ResourcesUtils.getString(R.string.login_input_next_step))) {
                    backToMakeActivity();
                } else {
                    finish();
                }
            }
        });
        showNewbieGuide();
    }

    /**
     * 加载数据
     *
     * @param folderId 文件Id
     */
    private void loadData(String folderId) {
        // The folder is remembered so that scroll-triggered loads keep paging through the same
        // folder; the page asked for is one past the last page received.
        mCurrentFolderId = folderId;
        mPresenter.loadAlbumPictures(folderId, (mPageNo + 1), this);
    }

    private void showNewbieGuide() {
    }

    private void updateSelectedCountTv(int size) {
    }

    private void updateNextStepBtn(boolean pictureIsSelected) {
        if (pictureIsSelected) {
            mNextStepBtn.setText(ResourcesUtils.getString(R.string.login_input_next_step));
        } else {
            mNextStepBtn.setText(ResourcesUtils.getString(R.string.cancel));
        }
    }

    private void backToMakeActivity() {
        Intent intent = new Intent();
        ArrayList<String> imgUrls = new ArrayList<>();
        // The copy is taken before clearing, so the returned list keeps the paths after the
        // adapter's selection is emptied.
        imgUrls.addAll(mPictureAdapter.getSelectedList());
        mPictureAdapter.clearSelectedList();
        // The intent is delivered back to the caller through setResult; the class set on it is not
        // started here.
        intent.setClass(UgcPicSelectActivity.this, UgcAudioMicroMakeActivity.class);
        intent.putStringArrayListExtra("picure_list", imgUrls);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void openCamara() {
        // A random UUID without its dashes gives a 32-character hex name plus .png, placed in the
        // image disk cache directory.
        String photoFileName = UUID.randomUUID().toString().replace("-", "") + ".png";
        // Kept in a field because onActivityResult reads this same path back after the camera
        // writes to it, possibly after onSaveInstanceState has carried it across recreation.
        mPhotoFilePath = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()), photoFileName).getPath();
        MeUtil me = new MeUtil();
        me.openCamera(UgcPicSelectActivity.this, mPhotoFilePath);
    }

    @Override
    public void updataGridview(List<AlbumImage> imagePath) {
        // Only a non-empty page advances mPageNo, so an empty answer leaves the next request on
        // the same page number.
        if (ListUtil.isNotEmptyList(imagePath)) {
            mAlbumGridView.setVisibility(View.VISIBLE);
            mPageNo++;
            mCurrentAlbumList.addAll(imagePath);
            mPictureAdapter.updateData(imagePath);
        }
    }

    @Override
    public void refreshGridview(List<AlbumImage> imagePath) {
        if (ListUtil.isNotEmptyList(imagePath)) {
            mAlbumGridView.setVisibility(View.VISIBLE);
            mPageNo++;
            // Unlike updataGridview, this replaces the loaded list instead of appending, yet it
            // still advances mPageNo.
            mCurrentAlbumList.clear();
            mCurrentAlbumList.addAll(imagePath);
            mPictureAdapter.refreshData(imagePath);
        }
    }

    @Override
    public void hideGridview() {
        mAlbumGridView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the pending camera path; initData reads it back under the same key.
        outState.putString("PHOTO_PATH", mPhotoFilePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // A result with request code 200 is taken as the camera shot: its path joins the
                // selection and the picker returns immediately.
                mPictureAdapter.getSelectedList().add(mPhotoFilePath);
                backToMakeActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission ends here; request code 150 is the one that onCameraClick passed
        // on.
        if (!PermissionUtil.isUserAllGranted(grantResults)) {
            return;
        }
        switch (requestCode) {
            case 150:
                openCamara();
                break;
        }
    }
}
