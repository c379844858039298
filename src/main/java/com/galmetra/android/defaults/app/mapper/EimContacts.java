/*
 * Stored chat contact keyed by userId; EimContactsDao reads and writes its fields by reflection.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A stored chat contact (table EIM_CONTACTS).
 */
public class EimContacts implements Serializable {
    private String userId;
    private String userName;
    private String faceUrl;
}
