/*
 * Holds one contact's user id and last contact time; ContactsLogDao sets and reads these fields by
 * reflection, so they need no accessors.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * When a contact was last reached (table CONTACTS_LOG).
 */
public class ContactsLog implements Serializable {
    private Long id;
    private String userId;
    private Long contactTime;
}
