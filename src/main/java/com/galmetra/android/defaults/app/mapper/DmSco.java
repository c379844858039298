/*
 * Downloaded chapter row, linked to its course by courseId; DmScoDao sets its fields by
 * reflection.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * A downloaded course chapter (table DM_SCO).
 */
public class DmSco {
    private String scoId;
    private String courseId;
    private String scoName;
    private String localPath;
}
