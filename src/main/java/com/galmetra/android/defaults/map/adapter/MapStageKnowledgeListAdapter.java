/*
 * Lists a stage's knowledge items on top of the shared stage row adapter. Rows show only the name,
 * with no state text, and a tap outside preview reports the knowledge id and type.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;

import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

import java.util.List;

/**
 * The stage's knowledge; it has no deadline.
 */
public class MapStageKnowledgeListAdapter extends MapStageItemAdapter<KmKnowledgeDetail> {

    public interface OnItemClickListener {
        void onItemClicked(String kmId, String kmType);
    }

    private OnItemClickListener listener;

    public MapStageKnowledgeListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<KmKnowledgeDetail> list, boolean isPreview) {
        // forceFinish is fixed at false, so rows never turn expired.
        setItems(list, false, isPreview);
    }

    @Override
    String name(KmKnowledgeDetail item) {
        return item.getKnowledgeName();
    }

    @Override
    String state(int position) {
        return "";
    }

    @Override
    void onItemClick(int position) {
        // There is no expired callback here; any tap outside preview goes straight to the
        // listener.
        if (listener != null) {
            KmKnowledgeDetail item = items.get(position);
            listener.onItemClicked(item.getKnowledgeId(), item.getKnowledgeType());
        }
    }
}
