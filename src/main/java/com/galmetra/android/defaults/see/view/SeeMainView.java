package com.galmetra.android.defaults.see.view;

/** The AR scan screen as its presenter sees it. */
public interface SeeMainView {
}
