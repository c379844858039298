/*
 * Wraps whatever MainApplication.getContext() returns at construction, so each instance is tied to
 * that context and not to the caller's. That value must be non-null when this is built.
 */
package com.galmetra.android.defaults.app.core.db;

import android.content.ContextWrapper;

import com.galmetra.android.defaults.MainApplication;

/**
 * The application's context, handed to the greenDAO open helper so the database lies in the
 * app's own database folder whichever context first asks for the session.
 */
public class GreenDaoContext extends ContextWrapper {

    public GreenDaoContext() {
        super(MainApplication.getContext());
    }
}
