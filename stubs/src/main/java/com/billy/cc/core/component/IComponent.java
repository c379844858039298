// Stand-in for the CC component bus (com.billy.cc.core.component), written for this project from its callers.
package com.billy.cc.core.component;

/** A component answers calls addressed to its name. */
public interface IComponent {

    String getName();

    /**
     * Handles one call. Return false when the result was already sent with
     * {@link CC#sendCCResult(String, CCResult)}, true when it will be sent later.
     */
    boolean onCall(CC cc);
}
