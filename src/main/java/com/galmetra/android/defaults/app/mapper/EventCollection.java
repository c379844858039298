/*
 * Holds one event in the form it is sent in; EventCollectionDao reads and writes every field,
 * rowId included, by reflection.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * A click-stream event as EventStatisticsBean sends it (table EVENT_COLLECTION); rowId is the
 * local key and is not uploaded.
 */
public class EventCollection {
    /**
     * transient keeps it out of Java serialization and Gson's default output, but reflective Field
     * access still reads and writes it.
     */
    private transient Long rowId;
    private String id;
    private Long createTime;
    private String appId;
    private String corpCode;
    private String version;
    private String osVersion;
    private String terminal;
    private String deviceInfo;
    private String userId;
    private String sessionId;
    private String channel;
    private String eventId;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private Long paramInt;
    private Float paramFloat;
    private Boolean paramBool;
}
