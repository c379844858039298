/*
 * Holds one stage as the server returns it for loadRoadMapStageDetail: its identity, schedule
 * flags, promotion state and four item lists. It has only getters, so deserialization fills the
 * fields, and any field the response leaves out stays null, false or 0. A list left null is shown
 * as no rows, because the stage adapters' setItems treats null as empty.
 */
package com.galmetra.android.defaults.map.domain;

import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

import java.util.List;

/**
 * A stage of a learning map with its courses, exams and knowledge, and the user's progress.
 */
public class MapStageDetail {

    private String stageId;
    private String nextStageId;
    private String stageName;
    /** CURRENT, FINISHED or NOT_START. */
    private String process;
    private long endDate;
    private boolean forceTime;
    private boolean afterNow;
    private boolean forceOrder;
    private boolean lastStage;
    private int completionTime;
    /** CAN_APPLY, IS_APPLYING, NO_APPLY or CAN_LEVEL_UP. */
    private String applyStatus;
    private String strategy;
    private int finishedCount;
    private int totalCount;
    /**
     * Element types match the required-course adapter.
     */
    private List<RmCourseInfo> stageMustCourseList;
    /**
     * Element types match the elective-course adapter.
     */
    private List<RmCourseInfo> stageSelectiveCourseList;
    /**
     * Element types match the exam adapter.
     */
    private List<ExamInfo> stageExamList;
    /**
     * Element types match the knowledge adapter.
     */
    private List<KmKnowledgeDetail> stageKnowledgeList;

    public String getStageId() {
        return stageId;
    }

    public String getNextStageId() {
        return nextStageId;
    }

    public String getStageName() {
        return stageName;
    }

    public String getProcess() {
        return process;
    }

    public long getEndDate() {
        return endDate;
    }

    public boolean isForceTime() {
        return forceTime;
    }

    /** Whether the stage's end date is still to come. */
    public boolean isAfterNow() {
        return afterNow;
    }

    public boolean isForceOrder() {
        return forceOrder;
    }

    public boolean isLastStage() {
        return lastStage;
    }

    /** Days given to finish the stage. */
    public int getCompletionTime() {
        return completionTime;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    /** The stage's study advice. */
    public String getStrategy() {
        return strategy;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<RmCourseInfo> getStageMustCourseList() {
        return stageMustCourseList;
    }

    public List<RmCourseInfo> getStageSelectiveCourseList() {
        return stageSelectiveCourseList;
    }

    public List<ExamInfo> getStageExamList() {
        return stageExamList;
    }

    public List<KmKnowledgeDetail> getStageKnowledgeList() {
        return stageKnowledgeList;
    }
}
