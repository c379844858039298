// Stand-in for the VHall live SDK (com.vhall.business.data.RequestCallback), written for this project from its callers.
package com.vhall.business.data;

public interface RequestCallback {

    void onSuccess();

    void onError(int errorCode, String msg);
}
