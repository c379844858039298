/*
 * Drives a RecyclerView feed of workmate posts. Adapter position 0 is a header showing the current
 * user's avatar, cover image and unread-message banner, and every later position maps to
 * datas[position - 1]. getItemViewType picks a share-link layout (1) when a post carries a share
 * object and an image layout (2) otherwise. onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it and wires clicks that open activities, dialogs or component calls, or
 * pass actions to the CirclePresenter. Outside code sets count, systemCount and faceUrl before
 * asking for a rebind, and setCirclePresenter should run before users can tap like or comment.
 */
package com.galmetra.android.defaults.dis.adapter;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil;
import com.galmetra.android.defaults.dis.adapter.viewHolder.CircleViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.ImageViewHolder;
import com.galmetra.android.defaults.dis.adapter.viewHolder.URLViewHolder;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.PhotoInfo;
import com.galmetra.android.defaults.dis.domain.Topic;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisRewardDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleHistoryActivity;
import com.galmetra.android.defaults.dis.util.FormatCurrentDataUtil;
import com.galmetra.android.defaults.dis.util.GlideCircleTransform;
import com.galmetra.biz.community.utils.TopicUtils;
import com.galmetra.android.defaults.dis.view.CommentDialog;
import com.galmetra.android.defaults.dis.view.CommentListView;
import com.galmetra.android.defaults.dis.view.DisDeleteDialog;
import com.galmetra.android.defaults.dis.view.DisMenuChangeBackgroundDialog;
import com.galmetra.android.defaults.dis.view.DisRedPacketDialog;
import com.galmetra.android.defaults.dis.view.ExpandTextView;
import com.galmetra.android.defaults.dis.view.MultiImageView;
import com.galmetra.android.defaults.dis.view.PraiseListView;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.live.util.CircleToLiveUtil;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.race.ui.RaceWebViewActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.ugc.domain.MicroVideo;
import com.galmetra.android.defaults.ugc.ui.UgcVoicePreviewActivity;
import com.galmetra.android.defaults.ugc.view.UgcTypeDialog;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the inherited datas list, shifted by one because the header always occupies
 * adapter position 0 whenever datas is non-null.
 */
public class CircleAdapter extends BaseRecycleViewAdapter<WorkmateCircleItem, RecyclerView.ViewHolder> {

    /**
     * Static, so code outside this adapter can read the value TamUtil.openBackCamera returned
     * without holding the adapter instance; it is overwritten each time the camera is opened from
     * the header dialog.
     */
    public static String cameraPic;
    /**
     * Static cover-image URL for the header. When it is blank at bind time it is filled from the
     * user's custom background, and every later bind, in any instance, reuses that value until
     * something else changes it.
     */
    public static String circleBgUrl;
    /**
     * Serves both as the header's view type and as the header's adapter position, so
     * getItemViewType compares the position directly against it.
     */
    public static final int TYPE_HEAD = 0;
    /**
     * Number of header rows ahead of the data; subtracting it turns an adapter position into a
     * datas index, e.g. adapter position 3 reads datas.get(2).
     */
    public static final int HEADVIEW_SIZE = 1;
    /**
     * Avatar shown in the unread banner whenever count is non-zero; it is separate from the
     * header's own avatar, which is read from UserInfo on each bind.
     */
    public String faceUrl;
    /**
     * Unread system-message count; together with count it decides whether the header banner shows
     * and which screen its click opens.
     */
    public int systemCount;
    private Context context;
    /**
     * Time of the last accepted like tap, in milliseconds. It is one field for the whole adapter,
     * so a tap on any post inside 700 ms of an accepted tap on another post is also ignored.
     */
    private long mLasttime = 0;
    public static final String ISREAD = "isRead";
    /**
     * Unread non-system message count; it is reset to 0 together with systemCount when the banner
     * is tapped.
     */
    public int count;
    /**
     * Intent extra key for the display name passed to DisWorkCircleHistoryActivity from both the
     * header avatar and a post avatar.
     */
    public static final String NAME = "name";
    /**
     * Intent extra key for the user id whose post history DisWorkCircleHistoryActivity should
     * show.
     */
    public static final String CREATEBY = "createBy";
    private CirclePresenter<WorkmateCircleItem> presenter;
    public String commentType;

    /**
     * The context is used for Glide, dialogs and startActivity, and it is cast to Activity for
     * permission requests, camera, album and course checks, so those clicks need an Activity here.
     */
    public CircleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes a raw CirclePresenter and stores it in the typed field unchecked. The delete, reward,
     * comment and like handlers read the field when clicked, so a presenter set later still
     * reaches them.
     */
    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns 0 for the header, 1 when the post has an ImColleagueShare and 2 otherwise. For
     * example, position 2 reads datas.get(1), and a null share there gives type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_HEAD) {
            return TYPE_HEAD;
        } else {
            WorkmateCircleItem item = this.datas.get(position - HEADVIEW_SIZE);
            return null == item.getImColleagueShare() ? 2 : 1;
        }
    }

    /**
     * Both post types inflate the same dis_work_circle_item layout and differ only in the holder
     * class, which decides which child views the bind code reaches.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEAD) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_headview,
                    parent, false);
            viewHolder = new HeaderViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_circle_item,
                    parent, false);

            if (viewType == 1) {
                viewHolder = new URLViewHolder(convertView);
            } else {
                viewHolder = new ImageViewHolder(convertView);
            }
        }
        return viewHolder;
    }

    /**
     * Fills the header or one post. Every visible part is set on each bind, either shown with new
     * data or explicitly hidden or cleared, because holders are reused for other positions.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (this.getItemViewType(position) == TYPE_HEAD) {
            // User info is read fresh on every header bind, so a name or avatar change shows up
            // after the next notify of position 0.
            UserInfo userInfo = MainApplication.getUserInfo();
            String faceUrl = userInfo.getFaceUrl();
            String nickName = userInfo.getNickName();
            HeaderViewHolder headHolder = (HeaderViewHolder) holder;

            // A null or empty avatar URL skips Glide and shows the default cover; a failed load
            // falls back to the same drawable through error().
            if (StringUtils.isNotEmpty(faceUrl)) {
                Glide.with(context).load(faceUrl).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform())
                        .error(R.drawable.user_head_img_default_cover)).into(headHolder.dis_headView_face);
            } else {
                headHolder.dis_headView_face.setImageResource(R.drawable.user_head_img_default_cover);
            }

            // The decorative frame over the avatar is cleared when there is no frame URL, so a
            // reused header does not keep an older frame.
            if (StringUtils.isNotBlank(MainApplication.getFrameUrl())) {
                ImageLoaderUtils.INSTANCE.loadImage(context, headHolder.dis_headView_face_bg, MainApplication.getFrameUrl(), null, null);
            } else {
                headHolder.dis_headView_face_bg.setBackground(null);
            }
            // Both branches load into the same view with the same error image. Only the else
            // branch first copies the user's custom background into the static circleBgUrl, so
            // later binds take the first branch.
            if (StringUtils.isNotBlank(circleBgUrl)) {
                Glide.with(context).load(circleBgUrl).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.dis_main_custom_cover)
                ).into(headHolder.dis_headView_img);
            } else {
                circleBgUrl = userInfo.getCustomClgBgUrl();
                Glide.with(context).load(circleBgUrl).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.dis_main_custom_cover)
                ).into(headHolder.dis_headView_img);
            }
            // Tapping the cover opens a dialog with camera, album and cancel options. Their
            // listeners are attached right after show(), on fields of the dialog instance.
            headHolder.dis_headView_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisMenuChangeBackgroundDialog mDis = new DisMenuChangeBackgroundDialog(context);
                    mDis.show();

                    mDis.dis_camera_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The camera opens only when CAMERA is already granted. Otherwise this
                            // requests it with request code 1 and does nothing more here, and the
                            // dialog is dismissed either way.
                            if (ActivityCompat.checkSelfPermission(context, permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(((Activity) context), new String[]{permission.CAMERA}, 1);
                            } else {
                                cameraPic = TamUtil.openBackCamera((Activity) context);
                            }

                            mDis.dismiss();
                        }
                    });

                    mDis.dia_alum_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same pattern for the album, with READ_EXTERNAL_STORAGE and
                            // request code 3; the album is opened only when the permission was
                            // already held.
                            if (ActivityCompat.checkSelfPermission(context, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(((Activity) context), new String[]{permission.READ_EXTERNAL_STORAGE}, 3);
                            } else {
                                TamUtil.openBackSystemAlbum((Activity) context);
                            }

                            mDis.dismiss();
                        }
                    });

                    mDis.cancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDis.dismiss();
                        }
                    });
                }
            });
            // The header avatar opens the current user's own post history, reading id and nickname
            // again from MainApplication at click time rather than from the values captured for
            // this bind.
            headHolder.dis_headView_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
                    intent.putExtra(CREATEBY, MainApplication.getUserInfo().getUserId());
                    intent.putExtra(NAME, MainApplication.getUserInfo().getNickName());
                    context.startActivity(intent);
                }
            });
            headHolder.dis_headView_text.setText(nickName);
            // Four cases: both counts 0 hide the banner. systemCount only shows the system icon
            // without the bell. Both non-zero show the bell and faceUrl. count only shows faceUrl
            // without the bell. For example, systemCount 2 and count 0 take the system-icon
            // branch.
            if (count == 0 && systemCount == 0) {
                headHolder.dis_read_rl.setVisibility(View.GONE);
            } else {
                if (systemCount != 0 && count == 0) {
                    headHolder.dis_read_bell.setVisibility(View.GONE);
                    Glide.with(context).load(R.drawable.ic_messege_xitong).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).error(R.drawable.ic_messege_xitong)).into(headHolder.dis_read_face);
                } else if (systemCount != 0 && count != 0) {
                    headHolder.dis_read_bell.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotEmpty(this.faceUrl)) {
                        Glide.with(context).load(this.faceUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).error(R.drawable.user_head_img_default_cover)).into(headHolder.dis_read_face);
                    } else {
                        headHolder.dis_read_face.setImageResource(R.drawable.user_head_img_default_cover);
                    }
                } else if (systemCount == 0 && count != 0) {
                    headHolder.dis_read_bell.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(this.faceUrl)) {
                        Glide.with(context).load(this.faceUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).error(R.drawable.user_head_img_default_cover)).into(headHolder.dis_read_face);
                    } else {
                        headHolder.dis_read_face.setImageResource(R.drawable.user_head_img_default_cover);
                    }
                }
                headHolder.dis_read_rl.setVisibility(View.VISIBLE);
                // Java evaluates systemCount + count as integer addition before joining the
                // string, so systemCount 2 and count 3 give "5" followed by the suffix, not "23".
                headHolder.dis_read_tv.setText(systemCount + count + "条新消息");
                // Only systemCount alone opens the self-feed screen with the ActivityName
                // parameter; any non-zero count passes SystemCount instead. After that, both
                // counters reset to 0 and only row 0 is rebound, which hides the banner.
                headHolder.dis_read_rl.setOnClickListener(view -> {
                    if (systemCount != 0 && count == 0) {
                        CC.obtainBuilder("biz_community").setActionName("community_intent_self_feed_activity").setContext(context).addParam("ActivityName", "systemActivity").build().call();
                    } else {
                        CC.obtainBuilder("biz_community").setActionName("community_intent_self_feed_activity").setContext(context).addParam("SystemCount", systemCount).build().call();
                    }
                    count = 0;
                    systemCount = 0;
                    notifyItemChanged(0);
                });
            }
        } else {
            // The cast assumes both post holders extend CircleViewHolder, which holds the shared
            // post views used below.
            CircleViewHolder viewHolder2 = (CircleViewHolder) holder;
            // circlePosition is the datas index, not the adapter position. The dialogs,
            // CommentConfig and presenter calls all receive this index.
            int circlePosition = position - HEADVIEW_SIZE;
            WorkmateCircleItem circleItem = this.datas.get(circlePosition);
            String circleId = circleItem.getMessageId();
            String circleName = circleItem.getNickName();
            String circleHeadImgUrl = circleItem.getFaceUrl();
            String circleContent = circleItem.getContent();
            // These lists are read once per bind and captured by the click listeners, so a tap
            // uses the lists the item held when it was bound.
            List<ColleagueComment> circlePraiseListItems = circleItem.getImColleagueAgreeList();
            final List<ColleagueComment> commentsDatas = circleItem.getImColleagueCommentList();
            final List<Topic> topicList = circleItem.getColleagueTopics();

            boolean hasFavort = circleItem.hasFavort();
            boolean hasComment = circleItem.hasComment();
            boolean hasReward = circleItem.hasReward();
            boolean hasTopic = circleItem.hasTopic();
            // compareTo(...) == 0 is an exact, case-sensitive match on AUDIO_COURSE, while the
            // MICRO_VIDEO checks further down ignore case.
            if (circleItem.getPublishType() != null && circleItem.getPublishType().compareTo("AUDIO_COURSE") == 0) {
                viewHolder2.ugcBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.ugcBtn.setVisibility(View.GONE);
            }
            viewHolder2.ugcBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UgcTypeDialog(context).show();
                }
            });
            // TopicUtils returns the post text with topic tags coloured and clickable. Each tag
            // click hands its text back to the listener below, which resolves it to a topic id.
            CharSequence content = TopicUtils.formatTopicTextWithListener(circleContent, ResUtils.INSTANCE.getColor(R.color.color_225A86), ResUtils.INSTANCE.getColor(R.color.gray_3),
                    new TopicUtils.ClickSpanListener() {
                        @Override
                        public void onClick(CharSequence tag) {
                            // The first topic whose title equals the tapped text supplies the id.
                            // With a null topicList and hasTopic, the item's own topicId is used.
                            // Otherwise topicId stays null and the detail activity still starts
                            // with a null extra.
                            String topicId = null;
                            if (null != topicList) {
                                int topicLen = topicList.size();
                                for (int i = 0; i < topicLen; i++) {
                                    if (tag.toString().equals(topicList.get(i).getTitle())) {
                                        topicId = topicList.get(i).getTopicId();
                                        break;
                                    }
                                }
                            } else if (hasTopic) {
                                topicId = circleItem.getTopicId();
                            }
                            Intent intent = new Intent(context, DisTopicDetailActivity.class);
                            intent.putExtra("topicId", topicId);
                            context.startActivity(intent);
                        }
                    });
            // Null, empty and the literal NO_FACE_URL all fall back to the default cover; any
            // other value is loaded as a circle with ic_avatar_default as its fallback.
            if (null == circleHeadImgUrl || circleHeadImgUrl.isEmpty() || circleHeadImgUrl.equals("NO_FACE_URL")) {
                viewHolder2.headIv.setImageResource(R.drawable.user_head_img_default_cover);
            } else {
                ImageLoaderUtils.INSTANCE.loadImageCircle(context, viewHolder2.headIv, circleHeadImgUrl,
                        R.drawable.ic_avatar_default);
            }

            // Only null is tested here, not empty, and the frame is cleared otherwise so a reused
            // row does not show the previous poster's frame.
            if (circleItem.getFrameUrl() != null) {
                ImageLoaderUtils.INSTANCE.loadImage(context, viewHolder2.headBg, circleItem.getFrameUrl(), null, null);
            } else {
                viewHolder2.headBg.setImageDrawable(null);
            }
            viewHolder2.nameTv.setText(circleName);
            // FormatCurrentDataUtil turns the creation time into the text for the time label.
            viewHolder2.timeTv.setText(FormatCurrentDataUtil.getDateDiff(circleItem.getCreateTime()));

            // A post avatar opens that poster's history, keyed by createBy and nickname from the
            // bound item.
            viewHolder2.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisWorkCircleHistoryActivity.class);
                    intent.putExtra(CREATEBY, circleItem.getCreateBy());
                    intent.putExtra(NAME, circleItem.getNickName());
                    context.startActivity(intent);
                }
            });
            // The expand state is kept on the item through setMessageIsMy, and the listener writes
            // each toggle back, so a row scrolled away and rebound opens in the same state.
            if (!TextUtils.isEmpty(content)) {
                viewHolder2.contentTv.setExpand(circleItem.isMessageIsMy());
                viewHolder2.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        circleItem.setMessageIsMy(isExpand);
                    }
                });
                viewHolder2.contentTv.setText(content);
            }
            // Visibility is set after the text branch, so an empty content hides the view even
            // though its old text was not replaced.
            viewHolder2.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

            // Own posts, where createBy equals the current user id, show delete and never reward.
            // Other posts show reward only when MainApplication.isIsShowCurrent() is true.
            if (circleItem.getCreateBy() != null && circleItem.getCreateBy().equals(MainApplication.getCurrentUserId())) {
                viewHolder2.rewardBtn.setVisibility(View.GONE);
                viewHolder2.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                if (MainApplication.isIsShowCurrent()) {
                    viewHolder2.rewardBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.rewardBtn.setVisibility(View.GONE);
                }
                viewHolder2.deleteBtn.setVisibility(View.GONE);
            }

            // The release flag is checked last, so when TBC_COIN_REWARD is off the reward button
            // is hidden regardless of the owner checks above.
            if (!FunctionReleaseUtils.isReleaseFunction(FunctionName.TBC_COIN_REWARD)) {
                viewHolder2.rewardBtn.setVisibility(View.GONE);
            }
            // The delete dialog gets the message id and presenter, and the deletion itself runs
            // through the presenter.
            viewHolder2.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DisDeleteDialog(context, circleId, presenter, context.getString(R.string.discover_sure_to_delete_status),
                            ResourcesUtils.getString(R.string.delete)).show();
                }
            });

            // The reward dialog gets payer, payee and the datas index; a reward analytics event is
            // pushed as soon as the dialog is shown.
            viewHolder2.rewardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DisRedPacketDialog(context, circleId, presenter, MainApplication.getCurrentUserId(), circleItem.getCreateBy(), circlePosition).show();
                    CkEventCollectionUtil.pushReward(circleId, null, circleItem.getCreateBy());
                }
            });
            // 组装点赞和评论所在行的view
            if (hasFavort || hasComment || hasReward) {
                // The like, comment and reward body shows when any of the three has data, and each
                // sub-part inside it is then shown or hidden on its own flag.
                if (hasFavort) {
                    // Tapping a name in the like list is given an empty handler, so it does
                    // nothing.
                    viewHolder2.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {

                        }
                    });
                    viewHolder2.praiseListView.setDatas(circlePraiseListItems);
                    viewHolder2.praiseListView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.praiseListView.setVisibility(View.GONE);
                }
                // Comments are shown only when hasComment; otherwise the list is hidden and keeps
                // its old data.
                if (hasComment) {
                    viewHolder2.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            // Only whether commentIsMy is null is tested, not its value. Any
                            // non-null value opens CommentDialog; null starts a reply, but only
                            // when a presenter is set.
                            ColleagueComment comment = commentsDatas.get(commentPosition);
                            if (comment.getCommentIsMy() != null) {
                                CommentDialog dialog = new CommentDialog(context, presenter, comment, circlePosition);
                                dialog.show();
                            } else if (presenter != null) {
                                // A reply config records which post (circlePosition, messageId)
                                // and which comment (commentPosition, replyUser) the new text
                                // answers, with type REPLY.
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = circlePosition;
                                config.commentPosition = commentPosition;
                                config.commentType = CommentConfig.Type.REPLY;
                                config.replyUser = comment;
                                config.messageId = circleId;
                                LogUtil.debug("CommentConfig", config.toString());
                                presenter.showEditTextBody(config);
                            }
                        }
                    });
                    viewHolder2.commentList.setDatas(commentsDatas);
                    viewHolder2.commentList.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.commentList.setVisibility(View.GONE);
                }
                // The container is made visible after its children are set, so it never shows with
                // stale child visibility from a reused row.
                viewHolder2.digCommentBody.setVisibility(View.VISIBLE);

                // The reward summary needs persons > 0; null or 0 hides it. For example, persons 3
                // and tipAmount 50 fill the string resource with "3" and "50".
                if (hasReward) {
                    if (circleItem.getPersons() != null && circleItem.getPersons() > 0) {
                        String allMoney = String.valueOf(circleItem.getTipAmount());
                        viewHolder2.rewardLinear.setVisibility(View.VISIBLE);
                        String allPeople = String.valueOf(circleItem.getPersons());
                        viewHolder2.allRewardText.setText(ResourcesUtils.getString(R.string.discover_circle_reword_and_coin_tip, allPeople, allMoney));
                    } else {
                        viewHolder2.rewardLinear.setVisibility(View.GONE);
                    }
                    // The click listener is attached even when the row is hidden, and it opens
                    // reward details for this message id.
                    viewHolder2.rewardLinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DisRewardDetailActivity.class);
                            intent.putExtra("MESSAGE_ID", circleItem.getMessageId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    viewHolder2.rewardLinear.setVisibility(View.GONE);
                }
            } else {
                viewHolder2.digCommentBody.setVisibility(View.GONE);
            }

            // The divider appears only when both likes and comments exist; a post with just one of
            // them shows no divider.
            viewHolder2.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);

            // The current user's like id is looked up by nickname at bind time and captured for
            // the like handler's delete call.
            final String curUserFavortId = circleItem.getCurUserFavortId(MainApplication.getUserInfo().getNickName());
            /*点赞操作*/
            if (circleItem.getMyAgree() != null && circleItem.getMyAgree()) {
                viewHolder2.imgDisWorkCircleLike.setBackground(ResourcesUtils.getDrawable(R.drawable.dis_work_circle_like_select));
            } else {
                viewHolder2.imgDisWorkCircleLike.setBackground(ResourcesUtils.getDrawable(R.drawable.dis_work_circle_like_normal));
            }
            // The comment icon starts a top-level comment of type PUBLIC for this post. Unlike the
            // like and reply paths, it calls the presenter without a null check, so a presenter
            // must already be set.
            viewHolder2.imgDisWorkCircleComment.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommentConfig config = new CommentConfig();
                            config.messageId = circleItem.getMessageId();
                            config.circlePosition = circlePosition;
                            config.commentType = CommentConfig.Type.PUBLIC;
                            presenter.showEditTextBody(config);
                        }
                    }
            );

            // Taps less than 700 ms after the last accepted one are dropped. For example, accepted
            // taps at 1000 and then 1500 ignore the second, since 500 < 700, but a tap at 1800
            // passes with 800, and mLasttime becomes 1800.
            viewHolder2.imgDisWorkCircleLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long time = System.currentTimeMillis();
                    if (time - mLasttime < 700) {
                        return;
                    } else {
                        mLasttime = time;
                        if (presenter != null) {
                            // The toggle reads myAgree at click time. A liked post deletes the
                            // like with the id captured at bind, and any other state adds one.
                            if (circleItem.getMyAgree() != null && circleItem.getMyAgree()) {
                                presenter.deleteFavort(circleItem, circlePosition, curUserFavortId);
                            } else {
                                presenter.addFavort(circleItem, circlePosition);
                            }

                        }
                    }
                }
            });
            // Branches on the holder's own viewType field. Case 1 expects a URLViewHolder and case
            // 2 an ImageViewHolder; on a mismatch the method returns and the media area is left as
            // it was.
            switch (viewHolder2.viewType) {
                case 1:
                    if (viewHolder2 instanceof URLViewHolder) {
                        // The resource type drives both this switch and the click switch below; a
                        // switch on a null String throws NullPointerException, so a share needs a
                        // non-null type.
                        final String linkType = circleItem.getImColleagueShare().getResourceType();
                        String title = circleItem.getImColleagueShare().getShareTitle();
                        String description = circleItem.getImColleagueShare().getShareDescription();
                        String imageUrl = circleItem.getImColleagueShare().getImageUrl();
                        URLViewHolder urlViewHolder = (URLViewHolder) viewHolder2;
                        urlViewHolder.urlContentTv.setText(title);
                        // Description and play icon are hidden first because holders are reused;
                        // only the QTK, live and video cases show them again.
                        urlViewHolder.urlDescriptionTv.setVisibility(View.GONE);
                        urlViewHolder.ivVideoPlayLogo.setVisibility(View.GONE);
                        switch (linkType) {
                            // Only KM falls back to a default title text when the share title is
                            // empty. The other types keep the title set just above, which may be
                            // empty.
                            case "KM": {
                                if (StringUtils.isNotEmpty(title)) {
                                    urlViewHolder.urlContentTv.setText(title);
                                } else {
                                    urlViewHolder.urlContentTv.setText(R.string.dis_share_no_title_default);
                                }
                                RequestOptions requestOptions = new RequestOptions().error(R.drawable.dis_work_share_default_img);
                                Glide.with(context).load(R.drawable.dis_message_default_km_img).apply(requestOptions).into(urlViewHolder.urlImageIv);
                                viewHolder2.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.dm_download_document));
                                break;
                            }
                            case "els": {
                                RequestOptions requestOptions2 = new RequestOptions().error(R.drawable.dis_work_share_default_img);
                                Glide.with(context).load(R.drawable.dis_message_default_course_img).apply(requestOptions2).into(urlViewHolder.urlImageIv);
                                viewHolder2.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.dm_download_course));
                                break;
                            }
                            case "QA": {
                                RequestOptions requestOptions3 = new RequestOptions().error(R.drawable.dis_work_share_default_img);
                                Glide.with(context).load(R.drawable.dis_message_default_qa_img).apply(requestOptions3).into(urlViewHolder.urlImageIv);
                                viewHolder2.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.home_common_model_qa));
                                break;
                            }
                            // Both QTK types share one layout: the remote image, the visible
                            // description and the same type label.
                            case "QTK_TRACK":
                            case "QTK_ALBUM": {
                                RequestOptions requestOptions4 = new RequestOptions().error(R.drawable.dis_work_share_default_img);
                                Glide.with(context).load(imageUrl).apply(requestOptions4).into(urlViewHolder.urlImageIv);
                                urlViewHolder.urlDescriptionTv.setVisibility(View.VISIBLE);
                                urlViewHolder.urlDescriptionTv.setText(description);
                                viewHolder2.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.res_index_time_light_listen));
                                break;
                            }
                            case "live_mobile": {
                                RequestOptions requestOptions5 = new RequestOptions().error(R.drawable.live_list_item_default_cover);
                                Glide.with(context).load(imageUrl).apply(requestOptions5).into(urlViewHolder.urlImageIv);
                                urlViewHolder.urlDescriptionTv.setVisibility(View.VISIBLE);
                                urlViewHolder.urlDescriptionTv.setText(description);
                                viewHolder2.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.discover_live));
                                break;
                            }
                            // Both video types set the image height to WRAP_CONTENT with
                            // adjustViewBounds so the cover keeps its own aspect ratio, and they
                            // show the play icon.
                            case "SVM_VIDEO_COURSE":
                            case "MICRO_VIDEO": {
                                ViewGroup.LayoutParams layoutParams = urlViewHolder.urlImageIv.getLayoutParams();
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                urlViewHolder.urlImageIv.setLayoutParams(layoutParams);
                                urlViewHolder.urlImageIv.setAdjustViewBounds(true);
                                RequestOptions requestOptions6 = new RequestOptions().error(R.drawable.ic_endless_circle_preview);
                                Glide.with(context).load(imageUrl).apply(requestOptions6).into(urlViewHolder.urlImageIv);
                                urlViewHolder.ivVideoPlayLogo.setVisibility(View.VISIBLE);
                                viewHolder2.tvDisWorkCircleType.setText(ResourcesUtils.getString(R.string.discover_endless));
                                break;
                            }
                            // Unlisted types load the share image. Only Race and STUDY_BILL set a
                            // fixed type label here, and other types leave the label text as it
                            // already was.
                            default: {
                                RequestOptions requestOptions7 = new RequestOptions().error(R.drawable.dis_work_share_default_img);
                                Glide.with(context).load(imageUrl).apply(requestOptions7).into(urlViewHolder.urlImageIv);
                                if ("Race".equals(linkType)) {
                                    viewHolder2.tvDisWorkCircleType.setText("我司达人");
                                } else if ("STUDY_BILL".equals(linkType)) {
                                    viewHolder2.tvDisWorkCircleType.setText("年终账单");
                                }
                            }
                        }
                        // The whole share card is made visible and clickable; the click
                        // re-dispatches on the same linkType captured above.
                        urlViewHolder.urlBody.setVisibility(View.VISIBLE);
                        urlViewHolder.urlBody.setOnClickListener(new View.OnClickListener() {
                            /**
                             * 点击跳转事件
                             */
                            @Override
                            public void onClick(View v) {
                                switch (linkType) {
                                    case "QA":
                                        // With ENABLE_NEW_QA released, the QA detail opens through
                                        // the web component with a Bundle of title, bridge type
                                        // and detail URL. Otherwise a URL is built and opened in
                                        // AppWebViewActivity.
                                        if (FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_NEW_QA)) {
                                            Bundle params = new Bundle();
                                            params.putString("web_intent_data_title", MobileAppUtil.getAppDefaultName("qa_wenda", null));
                                            params.putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.QA.getValue());
                                            params.putString("web_intent_data_url", WebUrlUtils.INSTANCE.getQADetailUrl(circleItem.getImColleagueShare().getResourceId()));
                                            CC.obtainBuilder("biz_web")
                                                    .setActionName("web_intent_to_tbc_web_activity")
                                                    .setContext(context)
                                                    .addParam("web_intent_data", params)
                                                    .build()
                                                    .call();
                                        } else {
                                            // Query parameters are inserted before any '#' so the
                                            // fragment stays last. For example, "a/b#x" gives
                                            // topicIndex 3, prefix "a/b", then
                                            // "?eln_session_id=…", and "#x" is appended at the
                                            // end. Without '#', topicIndex is the length and
                                            // nothing is appended.
                                            String url = circleItem.getImColleagueShare().getShareUrl();
                                            if (url != null) {
                                                int topicIndex = url.indexOf("#");
                                                if (topicIndex < 0) {
                                                    topicIndex = url.length();
                                                }
                                                String tempUrl = circleItem.getImColleagueShare().getShareUrl().substring(0, topicIndex);//获取请求链接部分
                                                StringBuilder builder = new StringBuilder(tempUrl);
                                                builder.append("?").append("eln_session_id=").append(MainApplication.getSessionId())
                                                        .append("&mobileType=").append("android").append(MeUtil.appendLanguageCookie())
                                                        .append("&cloud_version=" + AppInfoUtil.getVersionName())
                                                        .append(url.substring(topicIndex));
                                                Intent intent = new Intent(context, AppWebViewActivity.class);
                                                intent.putExtra("url", builder.toString());
                                                intent.putExtra("title", "问答");
                                                intent.putExtra(AppWebViewActivity.channel, "FIND");
                                                intent.putExtra(AppWebViewActivity.FROM, "WorkCircle");
                                                context.startActivity(intent);
                                            }
                                        }
                                        break;
                                    case "Race":
                                        // The race URL is built from the protocol, host and race
                                        // path, then session, platform, version, raceId and the
                                        // language suffix, in that order.
                                        StringBuilder builder = new StringBuilder();
                                        builder.append(GlobalH5UrlDefine.wxProtocol);
                                        builder.append(AppEnvConstants.host);
                                        builder.append(GlobalH5UrlDefine.raceDetailUrl);
                                        builder.append("?eln_session_id=" + MainApplication.getSessionId());
                                        builder.append("&mobileType=android");
                                        builder.append("&cloud_version=" + AppInfoUtil.getVersionName());
                                        builder.append("&raceId=" + circleItem.getImColleagueShare().getResourceId());
                                        builder.append(MeUtil.appendLanguageCookie());
                                        String shareUrl = circleItem.getImColleagueShare().getShareUrl();
                                        // Any goPage parameter is copied from the share URL. For
                                        // example, in "p?goPage=ab&k=1" the slice runs from
                                        // "goPage=" to the next '&', so "&goPage=ab" is appended.
                                        // With no later '&', indexOf returns -1, which is below
                                        // start, so the slice runs to the end.
                                        if (shareUrl.contains("goPage=")) {
                                            int start = shareUrl.indexOf("goPage=");
                                            int end = shareUrl.indexOf("&", start);
                                            if (end < start) {
                                                end = shareUrl.length();
                                            }
                                            String redirectUrl = shareUrl.substring(start, end);
                                            builder.append("&" + redirectUrl);
                                        }
                                        Intent intent = new Intent(context, RaceWebViewActivity.class);
                                        intent.putExtra("title", circleItem.getImColleagueShare().getShareTitle());
                                        intent.putExtra("url", builder.toString());
                                        context.startActivity(intent);
                                        break;
                                    // Here, and for STUDY_BILL and the default case, parameters
                                    // are appended with '&', so the share URL has to carry its own
                                    // query part already.
                                    case "imall":
                                        Intent imallIntent = new Intent(context, MeFunctionWebViewActivity.class);
                                        imallIntent.putExtra("url", circleItem.getImColleagueShare().getShareUrl()
                                                + "&eln_session_id=" + MainApplication.getSessionId()
                                                + "&cloud_version=" + AppInfoUtil.getVersionName()
                                                + "&mobileType=android");
                                        context.startActivity(imallIntent);
                                        break;
                                    case "STUDY_BILL":
                                        Intent intent2 = new Intent(context, AppWebViewActivity.class);
                                        intent2.putExtra("url", circleItem.getImColleagueShare().getShareUrl()
                                                + "&eln_session_id=" + MainApplication.getSessionId()
                                                + "&cloud_version=" + AppInfoUtil.getVersionName()
                                                + "&mobileType=android");
                                        intent2.putExtra("title", "年中学习账单");
                                        intent2.putExtra(AppWebViewActivity.channel, "FIND");
                                        context.startActivity(intent2);
                                        break;
                                    case "els":
                                        // The course id and the context, cast to Activity, go to
                                        // ElsNativeUtil, which decides whether and how the course
                                        // opens.
                                        ElsNativeUtil.checkUserCanLoadCourse(circleItem.getImColleagueShare().getResourceId(), (Activity) context);
                                        break;
                                    case "live_mobile":
                                        CircleToLiveUtil.enterLiveDetailActivity(circleItem.getImColleagueShare().getResourceId(), context);
                                        break;
                                    case "KM":
                                        Intent intent3 = new Intent(context, AppWebViewActivity.class);
                                        intent3.putExtra("url", LinkUtil.appendUrlParam(circleItem.getImColleagueShare().getShareUrl()));
                                        intent3.putExtra("title", "资料分享");
                                        intent3.putExtra(AppWebViewActivity.channel, "FIND");
                                        intent3.putExtra(AppWebViewActivity.FROM, "WorkCircle");
                                        context.startActivity(intent3);
                                        break;
                                    case "MICRO_VIDEO":
                                    case "SVM_VIDEO_COURSE":
                                        // Both video types open the video component with the
                                        // resource id passed as the unnamed parameter.
                                        CC.obtainBuilder("biz_endless").setActionName("endless_intent_endless_video")
                                                .setContext(context).setParamWithNoKey(circleItem.getImColleagueShare().getResourceId()).build().call();
                                        break;
                                    // Unmatched types open the raw share URL with the session
                                    // parameters appended and the FIND channel, with no title.
                                    default:
                                        Intent intent4 = new Intent(context, AppWebViewActivity.class);
                                        intent4.putExtra("url", circleItem.getImColleagueShare().getShareUrl()
                                                + "&eln_session_id=" + MainApplication.getSessionId()
                                                + "&cloud_version=" + AppInfoUtil.getVersionName()
                                                + "&mobileType=android");
                                        intent4.putExtra(AppWebViewActivity.channel, "FIND");
                                        context.startActivity(intent4);
                                }
                            }
                        });
                    } else {
                        // A type-1 position bound to a non-URL holder returns before any share
                        // views are set.
                        return;
                    }
                    break;
                // Image posts turn each picture URL into a PhotoInfo. A null pictures list gives
                // an empty list, which hides the image grid.
                case 2:
                    if (viewHolder2 instanceof ImageViewHolder) {
                        List<PhotoInfo> photos = new ArrayList<>();
                        if (null != circleItem.getPictures()) {
                            for (int i = 0; i < circleItem.getPictures().size(); i++) {
                                PhotoInfo info = new PhotoInfo();
                                info.url = circleItem.getPictures().get(i);
                                photos.add(info);
                            }
                        }
                        // MICRO_VIDEO posts get the large play icon over the grid and others get
                        // icon 0. Both branches set the icon, so a reused holder does not keep an
                        // icon from its last post.
                        if (photos.size() > 0) {
                            if (circleItem.getPublishType() != null && circleItem.getPublishType().equalsIgnoreCase("MICRO_VIDEO")) {
                                ((ImageViewHolder) viewHolder2).multiImageView.setIcon(R.drawable.ic_circle_video_play_big);
                            } else {
                                ((ImageViewHolder) viewHolder2).multiImageView.setIcon(0);
                            }
                            ((ImageViewHolder) viewHolder2).multiImageView.setVisibility(View.VISIBLE);
                            ((ImageViewHolder) viewHolder2).multiImageView.setList(photos);
                            ((ImageViewHolder) viewHolder2).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Audio courses open the voice preview with the resource at
                                    // the tapped index and the whole resource list as Gson JSON.
                                    // MICRO_VIDEO opens the video component with the video URL.
                                    // Anything else opens the image viewer.
                                    if (circleItem.getPublishType() != null && circleItem.getPublishType().compareTo("AUDIO_COURSE") == 0 && circleItem.getMicroCourse() != null && circleItem.getMicroCourse().getCourseResources() != null) {
                                        Intent intent = new Intent(context, UgcVoicePreviewActivity.class);
                                        intent.putExtra("resource_id", circleItem.getMicroCourse().getCourseResources().get(position).getResourceId());
                                        intent.putExtra("graphic_list", new Gson().toJson(circleItem.getMicroCourse().getCourseResources()));
                                        context.startActivity(intent);
                                    } else {
                                        if (circleItem.getPublishType() != null && circleItem.getPublishType().equalsIgnoreCase("MICRO_VIDEO")) {
                                            MicroVideo microVideo = circleItem.getMicroVideo();
                                            CC.obtainBuilder("biz_svideo").setActionName("svideo_intent_to_play").setParamWithNoKey(microVideo.getMicroVideoUrl()).setContext(context).build().call();
                                        } else {
                                            // The viewer gets every picture URL plus the tapped
                                            // index; for example, tapping the third of four images
                                            // sends four URLs and position 2.
                                            List<String> photoUrls = new ArrayList<>();
                                            for (PhotoInfo photo : photos) {
                                                photoUrls.add(photo.url);
                                            }
                                            Intent intent = new Intent(context, CommonShowImageActivity.class);
                                            intent.putStringArrayListExtra("url", new ArrayList<>(photoUrls));
                                            intent.putExtra("position", position);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            ((ImageViewHolder) viewHolder2).multiImageView.setVisibility(View.GONE);
                            ((ImageViewHolder) viewHolder2).multiImageView.setIcon(0);
                        }
                    } else {
                        // A type-2 position bound to a non-image holder returns without touching
                        // the grid.
                        return;
                    }
                // After a matching image holder, case 2 falls into this empty default and the bind
                // ends.
                default:
            }
        }
    }

    /**
     * A null list gives 0 rows, so even the header is hidden. Otherwise the count is size plus
     * one, e.g. 4 posts give 5 rows and an empty list gives only the header.
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size() + HEADVIEW_SIZE;
    }

    /**
     * Only delegates to the superclass; there is no extra work on attach.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Inner class, so each instance holds a reference to the adapter; it caches the header views
     * that onBindViewHolder fills.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView dis_headView_img;
        public TextView dis_headView_text;
        public ImageView dis_headView_face;
        public ImageView dis_headView_face_bg;
        public LinearLayout dis_read_rl;
        public ImageView dis_read_face;
        public ImageView dis_read_bell;
        public TextView dis_read_tv;
        public ImageView dis_read_iv;

        /**
         * Each view is looked up once when the holder is created, so rebinding the header does no
         * further findViewById calls.
         */
        public HeaderViewHolder(View convertView) {
            super(convertView);
            dis_read_bell = convertView.findViewById(R.id.dis_read_bell);
            dis_read_rl = convertView.findViewById(R.id.dis_read_rl);
            dis_read_face = convertView.findViewById(R.id.dis_read_face);
            dis_read_tv = convertView.findViewById(R.id.dis_read_tv);
            dis_read_iv = convertView.findViewById(R.id.dis_read_iv);
            dis_headView_img = convertView.findViewById(R.id.dis_headView_img);
            dis_headView_text = convertView.findViewById(R.id.dis_headView_text);
            dis_headView_face = convertView.findViewById(R.id.dis_headView_face);
            dis_headView_face_bg = convertView.findViewById(R.id.dis_headView_face_bg);
        }
    }
}
