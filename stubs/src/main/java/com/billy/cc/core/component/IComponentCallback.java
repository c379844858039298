// Stand-in for the CC component bus (com.billy.cc.core.component), written for this project from its callers.
package com.billy.cc.core.component;

/** Receives the result of an asynchronous call. */
public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}
