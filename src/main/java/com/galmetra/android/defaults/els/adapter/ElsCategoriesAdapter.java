/*
 * Supplies a paged list of courses that can be selected in one category, sorted by a given field.
 * updateData fetches a page on a worker thread and hands the result to the base adapter's load
 * handler, and getItemView binds each course into a recycled row. loadData builds the request from
 * the sort type, category id and optional keyword, runs the Retrofit call synchronously, and turns
 * every failure or empty result into null. handleCourseData downloads each cover image to work out
 * a display size.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ElsCategoriesAdapter extends
        BaseListViewAdapter<ElsCourseInfo> {
    public ElsCategoriesAdapter(TbcListView listView, Context context, String courseSortType,
                                String categoryId) {
        super(listView);

        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.type = courseSortType;
        this.categoryId = categoryId;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    public void updateData(final boolean isReload) {
        // A reload removes any footer and puts the list into the LOADING state before fetching, so
        // old footer content is not shown during the new load.
        if (isReload) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        // loadData blocks on a network call, so it runs on this new thread, and only the message
        // goes back through the handler.
        new Thread(new Runnable() {
            public void run() {
                Page<ElsCourseInfo> page = loadData(getPage(isReload));
                // A null page and a page with no rows are both sent as a null obj, so the handler
                // sees one "no data" case.
                if (page == null || page.getRows() == null || page.getRows().size() <= 0) {
                    page = null;
                } else {
                    page.getRows();
                }
                Message msg = Message.obtain();
                msg.obj = page;
                // what is 1 for a reload and 0 for loading more, so the handler can tell whether
                // to replace or append.
                msg.what = isReload ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }

    private void handleCourseData(List<ElsCourseInfo> coursesList) {
        // A failure for one course, such as a bad URL or an image that cannot be decoded, is
        // printed and the loop goes on to the next course.
        for (ElsCourseInfo course : coursesList) {
            try {
                String urlStr = course.getCoverImgUrl();
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // The real size is stored in dip, as converted by ElsNativeUtil.px2dip, before the
                // box for display is worked out.
                float height = ElsNativeUtil.px2dip(mContext, bitmap.getHeight());
                float width = ElsNativeUtil.px2dip(mContext, bitmap.getWidth());
                course.setCoverRealHeight(height);
                course.setCoverRealWidth(width);

                if (height != 0 && width != 0) {
                    float realWidth = 135;
                    float realHeight = 75;
                    // Example: 200x100 gives ratio 2, so the height is 135/2 = 67.5; since that is
                    // at most 75, the width becomes 135*(75/67.5) = 150 and the height 75. A
                    // 50x100 image gives ratio 0.5, so the width is 75/0.5 = 150 and the height
                    // 75.
                    float ratio = width / height;
                    if (ratio >= 1) {
                        // 宽不变，调整高
                        realHeight = 135 / ratio;
                        realWidth = 135;
                    } else {
                        // 高不变，调整宽
                        realWidth = 75 / ratio;
                        realHeight = 75;
                    }

                    if (realHeight <= 75) {
                        // 高不超过最小值时，将高固定为最小，按比例调整宽
                        realWidth = realWidth * (75 / realHeight);
                        realHeight = 75;
                    }

                    // The casts drop fractions, so 67.5 would become 67.
                    course.setCoverHeight((int) realHeight);
                    course.setCoverWidth((int) realWidth);
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        // 解析结果init
        Page<ElsCourseInfo> pageInfo = null;
        // Each request asks for 10 rows, clears the rows left over from the last page, and sorts
        // by the type given to the constructor.
        page.setPageSize(10);
        // 参数
        page.setRows(null);
        page.setSortName(type);

        QueryCondition condition = new QueryCondition();
        condition.setCategoryId(categoryId);
        // The terminal is always sent as ANDROIDPHONE, and keyword stays null unless setKeyword
        // has been called.
        condition.setTerminal("ANDROIDPHONE");

        try {
            Call<ResponseModel<Page<ElsCourseInfo>>> body = ServiceManager
                    .getCallService(ElsService.class)
                    .listMyCanSelectCourse(page, condition, keyword);
            // 执行同步调用
            Response<ResponseModel<Page<ElsCourseInfo>>> response = body.execute();
            ResponseModel<Page<ElsCourseInfo>> resultModel = response.body();
            // A null body, a non-success code, an exception or an empty row list all return null,
            // and a non-success code also logs the server message.
            if (resultModel != null) {
                if (resultModel.getCode() == ResponseModel.CODE_SUCCESS) {
                    // 正常
                    pageInfo = resultModel.getResult();
                    if (pageInfo != null && pageInfo.getRows() != null && pageInfo.getRows().size() > 0) {

                    } else {
                        // 没有数据
                        pageInfo = null;
                    }
                } else {
                    LogUtil.debug("查询课程中心最新课程，接口为：course/listMyCanSelectCourse", resultModel.getMsg());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 处理结果
        return pageInfo;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled: a new view is inflated only when there is none to reuse, and its
        // ViewHolder is stored as the tag so later reuse skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.els_courses_item_new, parent, false);
            holder = new ViewHolder();

            holder.courseName = (TextView) convertView.findViewById(R.id
                    .native_course_name);
            holder.courseTip = (RelativeLayout) convertView.findViewById(R.id.els_course_tip);
            holder.courseAuthor = (TextView) convertView.findViewById(R.id
                    .native_course_author);
            holder.studyNumber = (TextView) convertView.findViewById(R.id
                    .els_study_number);
            holder.courseCover = (ImageView) convertView.findViewById(R.id
                    .native_course_cover);
            holder.selectedText = (TextView) convertView.findViewById(R.id
                    .els_have_select_text);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.els_praise_number);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        fillHolderWithData(holder, itemList.get(position));

        return convertView;
    }

    private void fillHolderWithData(ViewHolder holder, ElsCourseInfo course) {
        holder.courseName.setText(course.getCourseTitle());

        // An empty teacher name is replaced by the els_teacher_null string.
        if (StringUtils.isEmpty(course.getTeacher())) {
            holder.courseAuthor.setText(ResourcesUtils.getString(R.string.els_teacher_null));

        } else {
            holder.courseAuthor.setText(course.getTeacher());
        }

        holder.studyNumber.setText(String.valueOf(course.getSelectCount()));
        // A null praise count is shown as "0".
        if (course.getPraiseCount() != null) {
            holder.praiseCount.setText(String.valueOf(course.getPraiseCount()));
        } else {
            holder.praiseCount.setText("0");
        }

        ImageLoader.setRoundCornerCoverImage(holder.courseCover, course.getCoverImgUrl(), R.drawable.els_cover_default_img);

        // The status string "IN_PROGESS" is compared exactly as spelled here. A null status
        // hides the selected label.
        if ("SELECTED".equals(course.getCourseStatus()) || "FINISHED".equals(course.getCourseStatus()) || "IN_PROGESS".equals(course.getCourseStatus())) {
            holder.selectedText.setVisibility(View.VISIBLE);
        } else {
            holder.selectedText.setVisibility(View.GONE);
        }

        // The tip is hidden only when the terminal string contains "ANDROID"; an empty or null
        // terminal shows it.
        if (!StringUtils.isEmpty(course.getTerminal()) && course.getTerminal().contains("ANDROID")) {
            holder.courseTip.setVisibility(View.GONE);
        } else {
            // 展示需要H5和pc端学习的课程
            holder.courseTip.setVisibility(View.VISIBLE);

        }
    }

    private LayoutInflater mInflater;
    private Context mContext;
    private String type = "";
    private String categoryId = "";
    /**
     * The value is sent with every later loadData, so it must be set before updateData for the
     * next page to use it.
     */
    private String keyword;

    /** The course search's keyword; the category list sends none. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private static class ViewHolder {
        TextView courseName;
        ImageView courseCover;
        TextView courseAuthor;
        TextView studyNumber;
        TextView selectedText;
        TextView praiseCount;
        RelativeLayout courseTip;
    }
}
