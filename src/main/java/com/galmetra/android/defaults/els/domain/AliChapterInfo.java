/*
 * A read-only chapter holder filled from getAliCourseInfo; its fields have getters only.
 */
package com.galmetra.android.defaults.els.domain;

import java.util.List;

/**
 * A chapter of a third-party (Aliyun) course with its resources; allowDrag and allowHighSpeed are
 * 1 when allowed.
 */
public class AliChapterInfo {

    private String chapterId;
    private String chapterName;
    /**
     * May be null; the chapter adapter then counts no children.
     */
    private List<AliVideoInfo> resourceDTOS;
    /**
     * Boxed, so an absent flag reads as null rather than 0.
     */
    private Integer allowDrag;
    private Integer allowHighSpeed;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public List<AliVideoInfo> getResourceDTOS() {
        return resourceDTOS;
    }

    public Integer getAllowDrag() {
        return allowDrag;
    }

    public Integer getAllowHighSpeed() {
        return allowHighSpeed;
    }
}
