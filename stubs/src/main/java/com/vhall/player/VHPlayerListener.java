// Stand-in for the VHall live SDK (com.vhall.player.VHPlayerListener), written for this project from its callers.
package com.vhall.player;

public interface VHPlayerListener {

    void onStateChanged(Constants.State state);

    void onError(int errorCode, int innerCode, String msg);

    void onEvent(int eventCode, String msg);
}
