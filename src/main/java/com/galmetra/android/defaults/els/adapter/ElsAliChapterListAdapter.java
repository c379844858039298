/*
 * Feeds an ExpandableListView with chapters as groups and their resources as children.
 * updateRecordData replaces the chapters and rebuilds the finished set from the records, then
 * redraws. The selection is a group and child pair kept apart from the data; it is set by a tap or
 * by setSelected and compared on every bind. Neither setSelected nor changeStudyStatus redraws, so
 * the caller must call notifyDataSetChanged afterwards to see the change.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A third-party course's chapters (groups) and their resources (children): the selected resource
 * is highlighted and a finished one is marked; a tap on a resource selects it and reports it.
 */
public class ElsAliChapterListAdapter extends BaseExpandableListAdapter {

    public interface OnScoItemClickListener {
        void onScoClick(AliVideoInfo aliVideoInfo);
    }

    private final Context context;
    private List<AliChapterInfo> chapters = new ArrayList<>();
    /**
     * Holds the resourceIds of finished resources, so a mark follows the resource rather than its
     * position; it is rebuilt from the records on each update, which drops marks added by
     * changeStudyStatus unless the new records report them too.
     */
    private final Set<String> finished = new HashSet<>();
    /**
     * -1 matches no real position, so nothing is highlighted until a selection is made.
     */
    private int selectGroup = -1;
    private int selectChild = -1;
    private OnScoItemClickListener onScoItemClickListener;

    public ElsAliChapterListAdapter(Context context) {
        this.context = context;
    }

    public void setOnScoItemClickListener(OnScoItemClickListener listener) {
        onScoItemClickListener = listener;
    }

    public int getCurrentSelectChildPosition() {
        return selectChild;
    }

    public int getCurrentSelectGroupPosition() {
        return selectGroup;
    }

    public void updateRecordData(List<AliChapterInfo> chapters, List<AliplayRecordInfo> records) {
        this.chapters = chapters == null ? new ArrayList<>() : chapters;
        finished.clear();
        // Null records clear every mark.
        for (AliplayRecordInfo record : records == null ? new ArrayList<AliplayRecordInfo>() : records) {
            // The null check comes first because the Integer is unboxed for the comparison; only
            // exactly 1 counts, while 0 or null leave the resource unmarked.
            if (record.getConfirmFinish() != null && record.getConfirmFinish() == 1) {
                finished.add(record.getResourceId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The arguments come child first, then group, the reverse of getChild.
     */
    public void setSelected(int childPosition, int groupPosition) {
        selectChild = childPosition;
        selectGroup = groupPosition;
    }

    /** Marks the resource at the positions finished. */
    public void changeStudyStatus(int childPosition, int groupPosition) {
        // getChild throws if either position is out of range or the chapter's resource list is
        // null.
        finished.add(getChild(groupPosition, childPosition).getResourceId());
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AliVideoInfo> videos = chapters.get(groupPosition).getResourceDTOS();
        // A chapter whose resource list is null shows with no children.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public AliChapterInfo getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public AliVideoInfo getChild(int groupPosition, int childPosition) {
        // There is no null check here; the list only asks for positions below getChildrenCount,
        // which already returns 0 for a null list.
        return chapters.get(groupPosition).getResourceDTOS().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused; every field is set again on bind, so no stale text or colour
        // survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.els_ali_chapter_group_item, parent, false);
        ((TextView) view.findViewById(R.id.els_ali_chapter_name)).setText(getGroup(groupPosition).getChapterName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.els_ali_chapter_child_item, parent, false);
        AliVideoInfo video = getChild(groupPosition, childPosition);
        TextView name = view.findViewById(R.id.els_ali_resource_name);
        name.setText(video.getResourceName());
        // Both positions must match: with group 1, child 0 selected, group 0, child 0 is not
        // highlighted.
        name.setSelected(groupPosition == selectGroup && childPosition == selectChild);
        // The colour follows the selected state set on the line before.
        name.setTextColor(context.getResources().getColor(name.isSelected() ? R.color.themeColor : R.color.gray_3));
        view.findViewById(R.id.els_ali_resource_finished)
                .setVisibility(finished.contains(video.getResourceId()) ? View.VISIBLE : View.GONE);
        // A fresh listener on every bind replaces the recycled row's old one, so a tap reports the
        // resource now shown. The tap does not redraw, so the highlight moves only on the next
        // bind.
        view.setOnClickListener(v -> {
            setSelected(childPosition, groupPosition);
            if (onScoItemClickListener != null) {
                onScoItemClickListener.onScoClick(video);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
