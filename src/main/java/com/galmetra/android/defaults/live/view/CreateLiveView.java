/*
 * Callbacks a live-creation flow uses on its screen: startLive receives a CreateActivityInfo and
 * createLiveSuccess a VHallActivityInfo.
 */
package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.live.domain.CreateActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;

public interface CreateLiveView {

    void startLive(CreateActivityInfo result);

    void createLiveSuccess(VHallActivityInfo result);
}
