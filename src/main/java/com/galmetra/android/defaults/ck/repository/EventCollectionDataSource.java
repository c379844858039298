/*
 * Static access to the EVENT_COLLECTION table through the shared DaoSession: saving one event,
 * reading all events and deleting a batch.
 */
package com.galmetra.android.defaults.ck.repository;

import com.galmetra.android.defaults.app.core.db.DaoSessionUtil;
import com.galmetra.android.defaults.app.mapper.EventCollection;

import java.util.List;

/**
 * Click-stream events waiting for upload, in the greenDAO table EVENT_COLLECTION.
 */
public class EventCollectionDataSource {

    public static void saveEventCollection(EventCollection collection) {
        DaoSessionUtil.getDaoSession().getEventCollectionDao().insert(collection);
    }

    public static List<EventCollection> getAllEventCollection() {
        // Returns every stored row, or an empty list when there are none.
        return DaoSessionUtil.getDaoSession().getEventCollectionDao().loadAll();
    }

    public static void deleteEventCollections(List<EventCollection> collections) {
        // Deletes the given entities in one transaction, so rows saved after the list was read are
        // kept.
        DaoSessionUtil.getDaoSession().getEventCollectionDao().deleteInTx(collections);
    }
}
