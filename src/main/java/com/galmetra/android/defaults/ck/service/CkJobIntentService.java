/*
 * Runs as a JobIntentService that uploads locally stored event collections to the server and
 * clears them after success. onHandleWork reads all stored events, cuts them into batches of up to
 * 100, and hands each batch to CkSync. CkSync posts the batch and deletes exactly those events
 * when the request completes. The other lifecycle overrides only log and defer to the base class.
 */
package com.galmetra.android.defaults.ck.service;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EventCollection;
import com.galmetra.android.defaults.ck.api.CkService;
import com.galmetra.android.defaults.ck.repository.EventCollectionDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.functions.Func1;

public class CkJobIntentService extends JobIntentService {
    private static final String TAG = "CkJobIntentService";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d(TAG, "onHandleWork");
        // A stopped job skips the whole upload, so the stored events stay for a later run.
        if (isStopped()) return;
        CkSyncEventCollection();
    }

    @Override
    public boolean onStopCurrentWork() {
        return super.onStopCurrentWork();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Uploads all stored events in batches of at most 100; each uploaded batch's local copies are
     * deleted, a failed batch stays for the next sync.
     */
    private void CkSyncEventCollection() {
        List<EventCollection> mEventCollectionList = EventCollectionDataSource.getAllEventCollection();
        // A null or empty store means there is nothing to send.
        if (mEventCollectionList != null && mEventCollectionList.size() !=0) {
            //分多次传给知识中心
            int eventCollectionCount = mEventCollectionList.size();
            int maxOnceCount = 100;
            // Number of batches, rounded up: 250 events give ceil(2.5) = 3 batches, covering
            // indices 0-100, 100-200 and 200-250.
            int maxSendCount = (int) Math.ceil((double) eventCollectionCount / maxOnceCount);
            for (int i = 0; i < maxSendCount; i++) {
                //start：0 end:100 ; start：100 end:200 ; start：200 end:300....
                int startIndex = i * maxOnceCount;
                // The end is clamped to the list size so the last, partial batch stays in range.
                int endIndex = (i + 1) * maxOnceCount > eventCollectionCount ? eventCollectionCount : (i + 1) * maxOnceCount;
                // subList returns a view of the full list, not a copy; each view is what CkSync
                // uploads and later deletes.
                List<EventCollection> subMEventCollectionList = mEventCollectionList.subList(startIndex, endIndex);
                CkSync(subMEventCollectionList);
            }
        }
    }

    private void CkSync(final List<EventCollection> mEventCollectionList) {
        CkService ckService = ServiceManager.getService(CkService.class);
        Map<String, List<EventCollection>> body = new HashMap<>();
        // The request body wraps the batch under the key eventCollectionVOList.
        body.put("eventCollectionVOList", mEventCollectionList);
        ckService.syncAllEventCollection(body)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .map(new Func1<List<EventCollection>, List<EventCollection>>() {
                    @Override
                    public List<EventCollection> call(List<EventCollection> eventCollections) {
                        return eventCollections;
                    }
                })
                .subscribe(new Observer<List<EventCollection>>() {
                    @Override
                    public void onCompleted() {
                        // A batch's stored events are deleted only once its upload has succeeded.
                        EventCollectionDataSource.deleteEventCollections(mEventCollectionList);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<EventCollection> eventCollections) {
                    }
                });
    }
}
