/*
 * Shows one user's posting history as a list: a profile header row at position 0, then one row per
 * post from the inherited `datas` list, shifted down by one position. Each post row draws a
 * timeline marker by comparing its date with today (first post) or with the post above it, then
 * shows either a shared-link card or a picture grid or plain text. Dialogs opened from the header
 * let the profile owner start a new post or change the header background. Some results are stored
 * in static fields of this class and of `DisWorkCircleHistoryActivity`. `setUserId` must be called
 * before the header is bound, and `setCirclePresenter` before any of the presenter calls run. All
 * rows share one click timestamp, so a tap that opens a post blocks taps on every row for two
 * seconds.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.viewHolder.HistoryCircleViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.HistoryImageViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.HistoryURLViewHolder;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendActivity;
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.biz.community.utils.TopicUtils;
import com.galmetra.android.defaults.dis.view.DisMenuChangeBackgroundDialog;
import com.galmetra.android.defaults.dis.view.DisMenuDialog;
import com.galmetra.android.defaults.live.util.PermissionUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.ugc.ui.UgcAudioMicroMakeActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.ResUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter positions are one ahead of `datas` indexes because of the header row; row types 1
 * (shared link) and 2 (pictures or text) are literals shared by `getItemViewType`,
 * `onCreateViewHolder` and the holders' `viewType` field.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CircleHistoryAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {
  // Offset between an adapter position and a `datas` index: position 3 binds `datas.get(2)`.
  public static final int HEADVIEW_SIZE = 1;
  // View type returned only for position 0; post rows use 1 or 2.
  public static final int TYPE_HEAD = 0;

  // Time in milliseconds of the last accepted row tap; one value for every row, so each accepted
  // tap blocks taps on other rows too.
  private long lastClickTime = 0;
  //防止连续多次点击按钮,弹出窗口异常
  public static final int MIN_CLICK_DELAY_TIME = 2000;
  // Tag passed with every `getColleagueDetail` request made from this list.
  public static final String FROM = "history";

  // Owner of the history being shown; it is compared with the logged-in user's id with
  // `userId.equals`, so it must be non-null before the header binds.
  private String userId;
  // Static, so the value outlives this adapter and is shared by every instance; it holds whatever
  // `TamUtil.openBackCamera` returned when the owner last chose the camera for a new background.
  public static String circleHistoryBgUrl;

  // Profile drawn in the header; if still null at the first header bind it becomes the logged-in
  // user's info, and post rows compare it with that info to choose the date markers.
  private UserInfo userInfo;
  // Loads another user's profile for the header and opens a post's detail when a row is tapped.
  private CirclePresenter<WorkmateCircleItem> presenter;
  // Used as the Glide context, the dialog host, the permission request target and the starter of
  // every activity launched here.
  private Activity  activity;

  // Static and overwritten with the year of each post row as it binds, so it holds the year of the
  // most recently bound row, which is not always the topmost visible one.
  public static String history_time_year;

  // Only stores the activity; user id, user info and presenter are supplied later through the
  // setters.
  public CircleHistoryAdapter(Activity activity) {
    this.activity = activity;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  // Takes a raw presenter and stores it in the typed field; the class-level suppression covers
  // this unchecked assignment.
  public void setCirclePresenter(CirclePresenter mPresenter) {
    this.presenter = mPresenter;
  }

  // Position 0 is the header. Any other position reads `datas[position-1]`: a post with no
  // shared-link object is type 2, and a post with one is type 1. For example, position 1 with a
  // null share on `datas[0]` gives 2.
  @Override
  public int getItemViewType(int position) { 
    final int VIEW_NORMAL = 1;
    final int VIEW_IMG = 2;
    
    if (position == 0) {
      return TYPE_HEAD;
    }
    return datas.get(position-1).getImColleagueShare() == null ? VIEW_IMG : VIEW_NORMAL;
  }

  // Both post types inflate the same item layout; only the holder class differs, and the bind code
  // branches on that class and its `viewType` field.
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view;

    RecyclerView.ViewHolder holder;

    if (viewType == TYPE_HEAD) {
      view = inflater.inflate(R.layout.dis_work_history_headview, parent, false);
      holder = new HeaderViewHolder(view);
    }
    else {
      view = inflater.inflate(R.layout.dis_history_work_clrcle_item, parent, false);
      // 1 is the shared-link type from `getItemViewType`; any other non-header type gets the
      // picture holder.
      if (viewType == 1) {
        holder = new HistoryURLViewHolder(view);
      }
      else {
        holder = new HistoryImageViewHolder(view);
      }

    }

    return holder;
  }

  // Opens the new-post menu and wires its options. Camera, album, text, video and cancel each
  // dismiss the menu. The audio option dismisses it only when its permissions are already granted;
  // otherwise the menu stays open.
  private void initAddBtn() {
    final DisMenuDialog dia = new DisMenuDialog(activity);
    dia.show();
    dia.dis_camera_tv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // 如果没有相机权限，则申请权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
          // Request code 1 (camera) and 3 (storage, below) identify these requests in the
          // activity's permission-result callback; nothing is opened on this tap when the
          // permission is missing.
          ActivityCompat.requestPermissions(activity,
              new String[] {Manifest.permission.CAMERA},
              1);
        }
        else {
          // Stores whatever `openCamera` returns in a static field of the history activity, where
          // the camera result can be picked up later.
          DisWorkCircleHistoryActivity.cameraPicList =
              TamUtil.openCamera(activity);
        }

        dia.dismiss();
      }
    });

    dia.dia_alum_tv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {
        // 如果没有读取外部存储权限，则申请权限
        if (ActivityCompat.checkSelfPermission(activity,
            Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(activity,
              new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
              3);
        }
        else {
          // Both static lists are replaced with new empty ones before they are passed to
          // `openSystemAlbum`, so each pick starts from empty lists.
          DisWorkCircleHistoryActivity.photoImgPathList = new ArrayList<>();
          DisWorkCircleHistoryActivity.cameraImgPathList = new ArrayList<>();
          TamUtil.openSystemAlbum(activity,
              DisWorkCircleHistoryActivity.cameraImgPathList,
              DisWorkCircleHistoryActivity.photoImgPathList);
        }
        // Runs whether permission was requested or the album was opened.
        dia.dismiss();
      }
    });

    dia.dis_text_tv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(activity, DisColleagueSendActivity.class);
        activity.startActivity(intent);
        dia.dismiss();
      }
    });

    //点击微录音
    dia.dis_audio_micro_tv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks write-storage, read-storage and record-audio permissions together under request
        // code 123; only a true result opens the recorder and closes the menu.
        if (PermissionUtil.hasPermissionsGranted(123,
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
            }, activity)) {
          navigateToAudioMakeActivity(dia);
        }
      }
    });

    //点击微视频
    dia.dia_short_video_tv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The menu closes first, then a second list dialog offers two choices.
        dia.dismiss();
        List<CharSequence> items = Arrays.asList("录制", "本地上传");
        MaterialDialogUtils materialDialogUtils = new MaterialDialogUtils(activity);
        materialDialogUtils.listItemsShow(items, new MaterialDialogUtils.ItemListener4Java() {
          @Override
          public void invoke(MaterialDialog materialDialog, int i, CharSequence charSequence) {
            String actionName;
            // Index 0 is the first entry (record) and picks the recorder action; any other index
            // picks import.
            if (i == 0) {
              actionName = "svideo_intent_to_recorder";
            } else {
              actionName = "svideo_intent_to_import";
            }
            // Sends the chosen action to the component registered as `biz_svideo`, with the
            // activity as context.
            CC.obtainBuilder("biz_svideo")
                    .setActionName(actionName)
                    .setContext(activity)
                    .build()
                    .call();
          }
        }.createItemListener());
      }
    });

    dia.cancelTv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        dia.dismiss();
      }
    });
  }

  // Starts the audio maker with `ENTER_FROM` set to the colleague-circle entry value, then closes
  // the menu passed in.
  private void navigateToAudioMakeActivity(DisMenuDialog dia) {
    Intent intent = new Intent(activity, UgcAudioMicroMakeActivity.class);
    intent.putExtra("ENTER_FROM", "COLLEAGUE_CIRCLE_INDEX");
    activity.startActivity(intent);
    dia.dismiss();
  }

  // Position 0 fills the profile header; every other position fills a post row from `datas` at
  // position minus one.
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if (getItemViewType(position) == TYPE_HEAD) {
      HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
      // Runs only while no profile has been supplied. On someone else's page it asks the presenter
      // for that user's details and hides the post-today area; on the owner's page it shows that
      // area. Once `userInfo` is set below, later header binds skip this block and keep the
      // visibility set here.
      if (userInfo == null) {
        if (!userId.equals(MainApplication.getUserInfo().getUserId())) {
          //非本人主页，查看其他人用户信息
          presenter.getMessageUserDetail(userId);
          //非本人主页，隐藏添加按钮
          headerHolder.dis_history_today_post_rel.setVisibility(View.GONE);
        }
        else {
          headerHolder.dis_history_today_post_rel.setVisibility(View.VISIBLE);
        }
      }
      // From here `userInfo` is non-null, which the first post row relies on when it calls
      // `userInfo.equals`.
      if (userInfo == null) {
        userInfo = MainApplication.getUserInfo();
      }
      String faceurl = userInfo.getFaceUrl();
      String nickname = userInfo.getNickName();
      String customClgBgUrl = userInfo.getCustomClgBgUrl();
      //用户头像框信息
      String frameUrl = userInfo.getFrameUrl();
      String mobile = userInfo.getMobile();
      String email = userInfo.getEmail();

      // Background cover is cached on disk in both original and transformed form; a load error
      // shows the default cover drawable.
      Glide.with(activity).load(customClgBgUrl)
              .apply(new RequestOptions()
                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                      .error(R.drawable.dis_main_custom_cover))
              .into(headerHolder.dis_history_head_view_iv);

      // 点击更换背景色
      if (userId.equals(MainApplication.getUserInfo().getUserId())) {
        headerHolder.dis_history_head_view_iv .setOnClickListener(v -> {
          final DisMenuChangeBackgroundDialog dialog = new DisMenuChangeBackgroundDialog(activity);
          dialog.show();
          dialog.dis_camera_tv.setOnClickListener(view -> {
            // 如果没有相机权限，则申请权限
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
              // Same request codes as the new-post menu: 1 for camera and 3 for storage.
              ActivityCompat.requestPermissions(activity,
                  new String[] {Manifest.permission.CAMERA},
                  1);
            }
            else {
              // The camera call's return value is kept in the static background field.
              circleHistoryBgUrl =
                  TamUtil.openBackCamera(activity);
            }

            dialog.dismiss();
          });

          dialog.dia_alum_tv.setOnClickListener(view -> {
            // 如果没有读取外部存储权限，则申请权限
            if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(activity,
                  new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                  3);
            }
            else {
              // Opens the album for a background pick; nothing is stored here for this path.
              TamUtil.openBackSystemAlbum(activity);
            }
            dialog.dismiss();
          });
          dialog.cancelTv.setOnClickListener(view -> {
            dialog.dismiss();
          });
        });
      }



      // Checked with `isNotEmpty`, so a whitespace-only face URL still goes to Glide, which then
      // falls back to the error drawable. An empty or null URL sets the default drawable directly,
      // with no load.
      if (StringUtils.isNotEmpty(faceurl)) {
        Glide.with(activity).load(faceurl)
          .apply(new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new GlideCircleTransform())
            .error(R.drawable.user_head_img_default_cover))
          .into(headerHolder.dis_history_head_user_face);

      }
      else {
        headerHolder.dis_history_head_user_face
          .setImageResource(R.drawable.user_head_img_default_cover);
      }
      // The frame is drawn only for a non-blank URL; otherwise the frame view's background is
      // cleared, so it shows no frame.
      if(StringUtils.isNotBlank(frameUrl)) {
        ImageLoaderUtils.INSTANCE.loadImage(activity, headerHolder.dis_history_head_user_face_bg,
                frameUrl, null, null);
      } else {
        headerHolder.dis_history_head_user_face_bg.setBackground(null);
      }

      // A blank nickname sets empty text, so the label never keeps a name from an earlier bind.
      if (StringUtils.isNotBlank(nickname)) {
        headerHolder.dis_history_user_name.setText(nickname);
      }
      else {
        headerHolder.dis_history_user_name.setText("");
      }

      // The listener is attached even when the post-today area is hidden on another user's page.
      headerHolder.dis_history_today_post_btn.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          initAddBtn();
        }
      });
    }
    else {
      //加上headView的偏移量
      final int newPosition = position - HEADVIEW_SIZE;
      HistoryCircleViewHolder viewHolder = (HistoryCircleViewHolder) holder;
      final WorkmateCircleItem circleItem = this.datas.get(newPosition);
      String content = circleItem.getContent(); //发布文字
      // May be null; the topic click handler below then falls back to the post's own topic id.
      final List<Topic> topicList = circleItem.getColleagueTopics();

      final boolean hasTopic = circleItem.hasTopic();
      //获得当前时间 用于时间轴
      final long nowTime = System.currentTimeMillis();
      // Formats with the device's default time zone, so the day boundary is local. Splitting on
      // "-" gives year, month and day; month and day keep a leading zero, so a March post shows
      // "03月".
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      String createTimeInText = formatter.format(circleItem.getCreateTime());
      String[] splitCreateTime = createTimeInText.split("-");
      // Shared static year, refreshed on every post bind.
      history_time_year = splitCreateTime[0];
      //第一个内容
      if (newPosition == 0) {
        String nowTimeInText = formatter.format(nowTime);
        String[] splitNowTime = nowTimeInText.split("-");
        if (!splitCreateTime[0].equals(splitNowTime[0])) {
          viewHolder.dis_history_40.setVisibility(View.VISIBLE);
          viewHolder.history_year_text.setVisibility(View.VISIBLE);
          viewHolder.history_year_text.setText(splitCreateTime[0] + "年");
        }
        else if (!this.userInfo.equals(MainApplication.getUserInfo())) {

        }
        else {
          // Same year on the owner's own page: the year marker is hidden.
          viewHolder.dis_history_40.setVisibility(View.GONE);
          viewHolder.history_year_text.setVisibility(View.GONE);
        }
        // A post from today shows a month/day marker on another user's page and no marker at all
        // on the owner's page; a post from an earlier day always gets the month/day marker.
        if (nowTimeInText.equals(createTimeInText)) {
          if (!this.userInfo.equals(MainApplication.getUserInfo())) {
            viewHolder.dis_history_20.setVisibility(View.VISIBLE);
            viewHolder.dis_history_40.setVisibility(View.GONE);
            viewHolder.history_year_text.setVisibility(View.GONE);
            viewHolder.history_month_text.setVisibility(View.VISIBLE);
            viewHolder.history_day_text.setVisibility(View.VISIBLE);
            viewHolder.history_month_text.setText(splitCreateTime[1] + "月");
            viewHolder.history_day_text.setText(splitCreateTime[2] + "日");
          }
          else {
            viewHolder.dis_history_20.setVisibility(View.GONE);
            viewHolder.dis_history_40.setVisibility(View.GONE);
            viewHolder.history_year_text.setVisibility(View.GONE);
            viewHolder.history_month_text.setVisibility(View.GONE);
            viewHolder.history_day_text.setVisibility(View.GONE);
          }

        }
        else {
          viewHolder.dis_history_20.setVisibility(View.VISIBLE);
          viewHolder.dis_history_40.setVisibility(View.GONE);
          viewHolder.history_month_text.setVisibility(View.VISIBLE);
          viewHolder.history_day_text.setVisibility(View.VISIBLE);
          viewHolder.history_month_text.setText(splitCreateTime[1] + "月");
          viewHolder.history_day_text.setText(splitCreateTime[2] + "日");
        }
      }
      //非第一个内容
      if (newPosition > 0) {
        String lastCreateTimeInText = formatter.format(
                this.datas.get(newPosition - 1).getCreateTime());
        String[] sLastCreateTime = lastCreateTimeInText.split("-");
        if (!splitCreateTime[0].equals(sLastCreateTime[0])) {
          viewHolder.dis_history_40.setVisibility(View.VISIBLE);
          viewHolder.dis_history_20.setVisibility(View.GONE);
          viewHolder.history_year_text.setVisibility(View.VISIBLE);
          viewHolder.history_year_text.setText(splitCreateTime[0] + "年");
        }
        else {
          viewHolder.dis_history_40.setVisibility(View.GONE);
          viewHolder.dis_history_20.setVisibility(View.GONE);
          viewHolder.history_year_text.setVisibility(View.GONE);
        }
        // Same day as the post above: every date marker is hidden, so posts from one day form one
        // group.
        if (createTimeInText.equals(lastCreateTimeInText)) {
          viewHolder.dis_history_20.setVisibility(View.GONE);
          viewHolder.dis_history_40.setVisibility(View.GONE);
          viewHolder.history_month_text.setVisibility(View.GONE);
          viewHolder.history_day_text.setVisibility(View.GONE);
        }
        else {
          viewHolder.dis_history_20.setVisibility(View.VISIBLE);
          viewHolder.dis_history_40.setVisibility(View.GONE);
          viewHolder.history_month_text.setVisibility(View.VISIBLE);
          viewHolder.history_day_text.setVisibility(View.VISIBLE);
          viewHolder.history_month_text.setText(splitCreateTime[1] + "月");
          viewHolder.history_day_text.setText(splitCreateTime[2] + "日");
        }

      }

      // Topic spans use the first color and the rest of the text uses the second.
      int contentColor = ResUtils.INSTANCE.getColor(R.color.color_225A86);
      int commonColor = ResUtils.INSTANCE.getColor(R.color.gray_3);
      // The click handler matches the clicked span's text against topic titles, and the first
      // equal title supplies the id. With a non-null list and no match, the id stays null and the
      // detail page is still started. With a null list, the post's single topic id is used only
      // when `hasTopic` is true.
      final CharSequence colorTopicContent = TopicUtils.formatTopicTextWithListener(content, contentColor, commonColor,
              new TopicUtils.ClickSpanListener() {
          @Override
          public void onClick(CharSequence clickedText) {
            String topicId = null;
            if (topicList != null) {
              int size = topicList.size();
              for (int i = 0; i < size; i++) {
                if (clickedText.toString().equals(topicList.get(i).getTitle())) {
                  topicId = topicList.get(i).getTopicId();
                  break;
                }
              }
            }
            else {
              if (hasTopic) {
                topicId = circleItem.getTopicId();
              }
            }
            Intent intent = new Intent(activity, DisTopicDetailActivity.class);
            intent.putExtra("topicId", topicId);
            activity.startActivity(intent);
          }
        });


      // Branches on the holder's own type field; each case checks the holder class before casting.
      switch (viewHolder.viewType) {
        case 1: //url
          if (viewHolder instanceof HistoryURLViewHolder) {
            viewHolder.viewStub.setVisibility(View.VISIBLE);
            HistoryURLViewHolder urlViewHolder = (HistoryURLViewHolder) viewHolder;
            urlViewHolder.dis_history_work_content.setVisibility(View.GONE);
            // Raw content is set first, then replaced below by the styled text when that text is
            // non-empty.
            urlViewHolder.history_content_text.setText(content);
            if (!TextUtils.isEmpty(colorTopicContent)) {
              urlViewHolder.history_content_text.setVisibility(View.VISIBLE);
              urlViewHolder.history_content_text.setText(colorTopicContent);
            }
            else {
              // The text view is hidden only when both the styled text and the raw content are
              // empty.
              urlViewHolder.history_content_text.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
              urlViewHolder.history_content_text.setText(content);
            }
            String imgUrl = circleItem.getImColleagueShare().getImageUrl();
            String title = circleItem.getImColleagueShare().getShareTitle(); //标题
            String description = circleItem.getImColleagueShare().getShareDescription(); //描述
            String type = circleItem.getImColleagueShare().getResourceType(); //资源类型

            // Description and play icon are hidden on every bind, so a recycled card never keeps
            // them from a different resource type; the branches below turn them back on where
            // needed.
            urlViewHolder.urlContentTv.setText(title);
            urlViewHolder.urlContentDescriptionTv.setVisibility(View.GONE);
            urlViewHolder.ivVideoPlayLogo.setVisibility(View.GONE);

            // Knowledge, course and Q&A shares show bundled images and ignore `imgUrl`.
            // Audio-track, album and live shares load `imgUrl` and also show the description.
            // Video shares load `imgUrl` with a play icon. Any other type just loads `imgUrl`.
            if ("KM".equals(type)) {
              // An empty title falls back to a default "no title" string for this type only.
              if (StringUtils.isNotEmpty(title)) {
                urlViewHolder.urlContentTv.setText(title);
              }
              else {
                urlViewHolder.urlContentTv.setText(R.string.dis_share_no_title_default);
              }

              Glide.with(activity).load(R.drawable.dis_message_default_km_img)
                  .apply(new RequestOptions().error(R.drawable.dis_work_share_default_img))
                  .into(urlViewHolder.urlImageIv);
            }
            else if ("els".equals(type)) {
              Glide.with(activity).load(R.drawable.dis_message_default_course_img)
                  .apply(new RequestOptions().error(R.drawable.dis_work_share_default_img))
                  .into(urlViewHolder.urlImageIv);
            }
            else if ("QA".equals(type)) {
              Glide.with(activity).load(R.drawable.dis_message_default_qa_img)
                  .apply(new RequestOptions().error(R.drawable.dis_work_share_default_img))
                  .into(urlViewHolder.urlImageIv);
            }
            else if ("QTK_TRACK".equals(type) || "QTK_ALBUM".equals(type)) {
              Glide.with(activity).load(imgUrl)
                  .apply(new RequestOptions().error(R.drawable.dis_work_share_default_img))
                  .into(urlViewHolder.urlImageIv);
              urlViewHolder.urlContentTv.setText(title);
              urlViewHolder.urlContentDescriptionTv.setVisibility(View.VISIBLE);
              urlViewHolder.urlContentDescriptionTv.setText(description);
            } else if("live_mobile".equals(type)) {
              Glide.with(activity).load(imgUrl)
                      .apply(new RequestOptions().error(R.drawable.live_list_item_default_cover))
                      .into(urlViewHolder.urlImageIv);
              urlViewHolder.urlContentTv.setText(title);
              urlViewHolder.urlContentDescriptionTv.setVisibility(View.VISIBLE);
              urlViewHolder.urlContentDescriptionTv.setText(description);
            } else if ("SVM_VIDEO_COURSE".equals(type) || "MICRO_VIDEO".equals(type)) {
              // Wrapping the height and turning on `adjustViewBounds` makes the image view take
              // the picture's own aspect ratio instead of the fixed layout height.
              ViewGroup.LayoutParams params = urlViewHolder.urlImageIv.getLayoutParams();
              params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
              urlViewHolder.urlImageIv.setLayoutParams(params);
              urlViewHolder.urlImageIv.setAdjustViewBounds(true);
              Glide.with(activity).load(imgUrl)
                      .apply(new RequestOptions().error(R.drawable.ic_endless_circle_preview))
                      .into(urlViewHolder.urlImageIv);
              urlViewHolder.ivVideoPlayLogo.setVisibility(View.VISIBLE);
            } else {
              Glide.with(activity).load(imgUrl)
                  .apply(new RequestOptions().error(R.drawable.dis_work_share_default_img))
                  .into(urlViewHolder.urlImageIv);
            }

            urlViewHolder.urlBody.setVisibility(View.VISIBLE);
            // Ignores taps within 2000 ms of the last accepted tap on any row. For example, an
            // accepted tap at t=10000 makes a tap at 11500 return early (1500 < 2000), while a tap
            // at 12000 is accepted and becomes the new mark.
            urlViewHolder.urlBody.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                  return;
                }
                lastClickTime = currentTime;
                presenter.getColleagueDetail(circleItem.getMessageId(),
                    activity, FROM);
              }
            });

          }
          break;
        case 2: // imgList
          // Copies each picture URL into a `PhotoInfo`, in order, so the grid below can index the
          // pictures by position.
          if (viewHolder instanceof HistoryImageViewHolder) {
            viewHolder.viewStub.setVisibility(View.VISIBLE);
            //存放图片list
            List<PhotoInfo> photoInfoList = new ArrayList<>();

            if (circleItem.getPictures() != null && !circleItem.getPictures().isEmpty()) {
              for (int i = 0; i < circleItem.getPictures().size(); i++) {
                PhotoInfo itemPhotoInfo = new PhotoInfo();
                itemPhotoInfo.url = circleItem.getPictures().get(i);
                photoInfoList.add(itemPhotoInfo);
              }

              if (!TextUtils.isEmpty(colorTopicContent)) {
                ((HistoryImageViewHolder) viewHolder).mDisHistoryItemContent.setText(
                        colorTopicContent);
              }
              else {
                ((HistoryImageViewHolder) viewHolder).mDisHistoryItemContent.setText(content);
              }
              ((HistoryImageViewHolder) holder).mDisHistoryItemContent.setBackgroundColor(
                  Color.WHITE);

              // 圈子图片视频
              ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRl.setVisibility(View.VISIBLE);
              ((HistoryImageViewHolder) viewHolder).dis_history_work_content.setVisibility(
                  View.GONE);

              // `compareTo` equal to 0 means an exact, case-sensitive match; only audio-course
              // posts show the type badge.
              if (circleItem.getPublishType() != null
                  && circleItem.getPublishType().compareTo("AUDIO_COURSE") == 0) {
                ((HistoryImageViewHolder) viewHolder).mDisHistoryItemImgType.setVisibility(
                    View.VISIBLE);
              }
              else {
                ((HistoryImageViewHolder) viewHolder).mDisHistoryItemImgType.setVisibility(
                    View.GONE);
              }

              // 图片视频部分
              final int imgSize = photoInfoList.size();

              // The list has at least one picture here, because an empty list goes to the
              // text-only branch, so every case below reads only indexes that exist.
              switch(imgSize) {
                // One picture fills the single large view; the play icon shows only when the
                // publish type matches `MICRO_VIDEO` ignoring case.
                case 1: // 1个
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemImg.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlLeft.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlRight.setVisibility(
                      View.GONE);

                  Glide.with(activity).load(photoInfoList.get(0).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemImg);

                  if (null != circleItem.getPublishType() && circleItem.getPublishType()
                      .equalsIgnoreCase("MICRO_VIDEO")) {
                    // 圈子视频
                    ((HistoryImageViewHolder) viewHolder).mDisHistoryItemVideoPlayIcon
                        .setVisibility(View.VISIBLE);
                  }
                  else {
                    // 圈子图片
                    ((HistoryImageViewHolder) viewHolder).mDisHistoryItemVideoPlayIcon
                        .setVisibility(View.GONE);
                  }
                  break;
                // Two pictures fill the left and right columns with one full-height image each,
                // and the split top/bottom views are hidden.
                case 2: // 2个
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlLeft.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftImg.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftTop.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftBottom.setVisibility(
                      View.GONE);

                  Glide.with(activity).load(photoInfoList.get(0).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftImg);

                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlRight.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightImg.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightTop.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightBottom.setVisibility(
                      View.GONE);

                  Glide.with(activity).load(photoInfoList.get(1).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightImg);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemVideoPlayIcon
                      .setVisibility(View.GONE);
                  break;
                // Three pictures: the first fills the left column, and the second and third stack
                // in the right column.
                case 3: // 3个
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlLeft.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftImg.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftTop.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftBottom.setVisibility(
                      View.GONE);

                  Glide.with(activity).load(photoInfoList.get(0).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftImg);

                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlRight.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightTop.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightBottom.setVisibility(
                      View.VISIBLE);

                  Glide.with(activity).load(photoInfoList.get(1).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightTop);
                  Glide.with(activity).load(photoInfoList.get(2).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightBottom);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemVideoPlayIcon
                      .setVisibility(View.GONE);
                  break;
                // Four pictures: both columns switch to their top/bottom pair, filled in order
                // left-top, left-bottom, right-top, right-bottom.
                case 4: //4个
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlLeft.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftTop.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftBottom.setVisibility(
                      View.VISIBLE);

                  Glide.with(activity).load(photoInfoList.get(0).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftTop);
                  Glide.with(activity).load(photoInfoList.get(1).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftBottom);

                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlRight.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightTop.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightBottom.setVisibility(
                      View.VISIBLE);

                  Glide.with(activity).load(photoInfoList.get(2).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightTop);
                  Glide.with(activity).load(photoInfoList.get(3).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightBottom);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemVideoPlayIcon
                      .setVisibility(View.GONE);
                  break;
                // Five or more pictures use the four-cell layout and show only the first four; the
                // rest are not drawn.
                default: //多个
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlLeft.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftTop.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftBottom.setVisibility(
                      View.VISIBLE);

                  Glide.with(activity).load(photoInfoList.get(0).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftTop);
                  Glide.with(activity).load(photoInfoList.get(1).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemLeftBottom);

                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRlRight.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightImg.setVisibility(
                      View.GONE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightTop.setVisibility(
                      View.VISIBLE);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightBottom.setVisibility(
                      View.VISIBLE);

                  Glide.with(activity).load(photoInfoList.get(2).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightTop);
                  Glide.with(activity).load(photoInfoList.get(3).url)
                      .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                      .into(((HistoryImageViewHolder) viewHolder).mDisHistoryItemRightBottom);
                  ((HistoryImageViewHolder) viewHolder).mDisHistoryItemVideoPlayIcon
                      .setVisibility(View.GONE);
                  break;
              }
            }
            else {
              // A post with no pictures hides the stub area and shows its text in the plain
              // content view instead, styled when topic formatting produced text.
              viewHolder.viewStub.setVisibility(View.GONE);
              HistoryImageViewHolder historyViewHolder = (HistoryImageViewHolder) viewHolder;
              historyViewHolder.dis_history_work_content.setVisibility(View.VISIBLE);

              if (!TextUtils.isEmpty(colorTopicContent)) {
                historyViewHolder.dis_history_work_content.setText(colorTopicContent);
              }
              else {
                historyViewHolder.dis_history_work_content.setText(content);
              }
            }
          }
          //每条信息加点击事件，回跳到讨论详情
          ((HistoryImageViewHolder) viewHolder).dis_history_item_lv
            .setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                // Same shared two-second block as the link card; an accepted tap asks the
                // presenter to open this post's detail.
                long currentTime = System.currentTimeMillis();

                if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                  return;
                }
                lastClickTime = currentTime;
                presenter.getColleagueDetail(circleItem.getMessageId(), activity, FROM);
              }
            });
          break;
      }
    }
  }

  // A null list gives no rows at all, not even the header; an empty list gives the header alone (0
  // + 1).
  @Override
  public int getItemCount() {
    return datas == null ? 0 : datas.size() + HEADVIEW_SIZE;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
  }

  // Looks up the header's views once, when the header row is created, so each bind reuses them.
  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView dis_history_user_name;
    public ImageView dis_history_head_user_face;
    public ImageView dis_history_head_view_iv;

    public RelativeLayout dis_history_today_post_rel;
    public ImageView dis_history_today_post_btn;
    public ImageView dis_history_head_user_face_bg;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      dis_history_user_name = (TextView) itemView.findViewById(R.id.dis_history_user_name);
      dis_history_head_user_face = (ImageView) itemView.findViewById(R.id.dis_history_head_user_face);
      dis_history_head_view_iv = (ImageView) itemView.findViewById(R.id.dis_history_head_view_iv);

      dis_history_today_post_rel = (RelativeLayout) itemView.findViewById(R.id.dis_history_today_post_rel);
      dis_history_today_post_btn = (ImageView) itemView.findViewById(R.id.dis_history_today_post_btn);
      // The generic `findViewById` infers `ImageView` here, so no cast is needed.
      dis_history_head_user_face_bg = itemView.findViewById(R.id.dis_history_head_user_face_bg);
    }
  }
}
