/*
 * Records a learner's local progress on a course or activity and rolls it up into a course-level
 * record. The three-screen and two-screen paths update a position record per SCO, keyed by scoId,
 * and then call totalCourseStudyRate, which counts completed SCO records against the course's SCO
 * list and saves a newly built course record. The one-screen, online package and audio paths skip
 * SCO records and add study time straight into the course record, rated against the course's
 * minimum study time. At 100 percent, both paths may copy the course score and set the next step
 * to evaluation or exam before saving.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.num.RoundTool;

import java.util.Date;
import java.util.List;

/**
 * 保存课程、活动学习进度工具类
 */

public class ElsSaveStudyRecordUtil {
	/**
	 * Percentage at or above which a three-screen SCO counts as complete; the two-screen path
	 * instead needs the full studyRate100.
	 */
	private static float studyCompleteRate = 80f;
	private static float studyRate100 = 100f;

	/**
	 * 保存三屏课程/活动的学习记录
	 *
	 * @param scoId       SCO的ID
	 * @param resourceId  资源的ID
	 * @param currentSeek 当前进度
	 * @param totalTime   总时间
	 */
	public static void saveThreenScreenStudyRecord(String scoId, String resourceId, int currentSeek, int totalTime) {
		// A negative seek is clamped to zero so it can neither give a negative rate nor be stored
		// as a position.
		if (currentSeek < 0) {
			currentSeek = 0;
		}
		ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
		if (null != elsScoStudyRecord) {
			// A completed record only tracks a replay position: a seek at or past totalTime resets
			// to 0, so seek 300 with totalTime 300 stores 0. The completion flag and total time
			// stay as they were.
			if (null != elsScoStudyRecord.getStudyComplete() && elsScoStudyRecord.getStudyComplete()) {
				// 已经更新过学习记录，重修看需要更新进度为当前进度
				int currentPosition = (currentSeek < totalTime) ? currentSeek : 0;
				elsScoStudyRecord.setCurrentPosition(currentPosition);
			} else {
				int oldTotalTime = (null != elsScoStudyRecord.getTotalTime()) ? elsScoStudyRecord.getTotalTime() : 0;
				// A non-positive incoming total falls back to the stored total; if both are
				// unusable the method returns without saving, which also keeps the division below
				// away from zero.
				int newTotalTime = (totalTime > 0) ? totalTime : oldTotalTime;
				if (newTotalTime <= 0) {
					return;
				}
				// Progress as a percentage rounded to two decimals; seek 240 of total 300 gives
				// 80.0, which meets studyCompleteRate.
				float studyRate = RoundTool.roundFloat(currentSeek * studyRate100 / newTotalTime, 2, 4);
				int currentPosition = 0;
				if (null != elsScoStudyRecord.getCurrentPosition()) {
					currentPosition = elsScoStudyRecord.getCurrentPosition();
				}
				// The stored position is rated by ElsMobileUtil rather than by the formula above;
				// a lower new rate returns without saving, so progress never moves backwards.
				float currentStudyRate = ElsMobileUtil.getThreeScreenStudyRate(newTotalTime, currentPosition);
				if (studyRate < currentStudyRate) {
					// 新的学习进度没有大于当前进度就不更新了
					return;
				}
				// Reaching the threshold marks the SCO complete and zeroes the position so a
				// replay starts from the beginning. The roll-up called here runs before this
				// record is saved; the call after saving is the one that counts this SCO.
				if (studyRate >= studyCompleteRate) {
					// 更新成学习完状态，需要重修看
					elsScoStudyRecord.setStudyComplete(true);
					elsScoStudyRecord.setCurrentPosition(0);
					totalCourseStudyRate(resourceId);
				} else {
					elsScoStudyRecord.setStudyComplete(false);
					elsScoStudyRecord.setCurrentPosition(currentSeek);
				}
			}
		} else {
			// No record exists yet, so one is built for the current user. If the total is not
			// positive, the method returns before saving and the new record is dropped.
			elsScoStudyRecord = new ElsScoStudyRecord();
			elsScoStudyRecord.setScoId(scoId);
			elsScoStudyRecord.setCourseId(resourceId);
			elsScoStudyRecord.setUserId(MainApplication.getCurrentUserId());
			elsScoStudyRecord.setTotalTime(totalTime);
			if (totalTime <= 0) {
				return;
			}
			float studyRate = RoundTool.roundFloat(currentSeek * studyRate100 / totalTime, 2, 4);
			if (studyRate >= studyCompleteRate) {
				// 首次更新就是学习完状态，需要重修看
				elsScoStudyRecord.setStudyComplete(true);
				elsScoStudyRecord.setCurrentPosition(0);
			} else {
				elsScoStudyRecord.setStudyComplete(false);
				elsScoStudyRecord.setCurrentPosition(currentSeek);
			}
		}
		// Saving before the roll-up lets totalCourseStudyRate read this SCO's new completion
		// state.
		ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(elsScoStudyRecord);
		totalCourseStudyRate(resourceId);
	}

	/**
	 * 保存两屏视频课程/活动的学习记录
	 *
	 * @param scoId       SCO的ID
	 * @param resourceId  资源的ID
	 * @param currentSeek 当前进度
	 * @param totalTime   总时间
	 */
	public static void saveTwoScreenVideoStudyRecord(String scoId, String resourceId, int currentSeek, int totalTime) {
		// The SCO info supplies the minimum study time used in the rate, so an unknown scoId is
		// ignored entirely.
		ElsScoInfo elsScoInfo = ElsCourseLocalDataSource.getElsScoInfoById(scoId);
		if (null == elsScoInfo) {
			return;
		}
		Long minStudyTime = elsScoInfo.getMinStudyTime();
		if (currentSeek < 0) {
			currentSeek = 0;
		}
		ElsScoStudyRecord elsScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
		if (null != elsScoStudyRecord) {
			if (null != elsScoStudyRecord.getStudyComplete() && elsScoStudyRecord.getStudyComplete()) {
				// 已经更新过学习记录，重修看需要更新进度为当前进度
				int currentPosition = (currentSeek < totalTime) ? currentSeek : 0;
				elsScoStudyRecord.setCurrentPosition(currentPosition);
			} else {
				// 记录还没有更新，更新该条记录
				int oldTotalTime = (null != elsScoStudyRecord.getTotalTime()) ? elsScoStudyRecord.getTotalTime() : 0;
				int newTotalTime = (totalTime > 0) ? totalTime : oldTotalTime;
				if (newTotalTime <= 0) {
					return;
				}
				// The identity fields are rewritten on the existing record, and the total becomes
				// the resolved newTotalTime.
				elsScoStudyRecord.setScoId(scoId);
				elsScoStudyRecord.setUserId(MainApplication.getCurrentUserId());
				elsScoStudyRecord.setCourseId(resourceId);
				elsScoStudyRecord.setTotalTime(newTotalTime);
				int currentPosition = 0;
				if (null != elsScoStudyRecord.getCurrentPosition()) {
					currentPosition = elsScoStudyRecord.getCurrentPosition();
				}
				// Both rates go through the same call with minStudyTime, so they are comparable.
				// Unlike the three-screen path, the stored position here is rated with the same
				// formula as the new seek.
				float studyRate = ElsMobileUtil.getTwoScreenStudyRate(newTotalTime, currentSeek, minStudyTime);
				float currentStudyRate = ElsMobileUtil.getTwoScreenStudyRate(newTotalTime, currentPosition, minStudyTime);
				if (studyRate < currentStudyRate) {
					// 新的学习进度没有大于当前进度就不更新了
					return;
				}
				// Two-screen completion requires the rate to reach 100, not 80.
				if (studyRate >= studyRate100) {
					// 更新成学习完状态，需要重修看
					elsScoStudyRecord.setStudyComplete(true);
					elsScoStudyRecord.setCurrentPosition(0);
					totalCourseStudyRate(resourceId);
				} else {
					elsScoStudyRecord.setStudyComplete(false);
					elsScoStudyRecord.setCurrentPosition(currentSeek);
				}
			}
		} else {
			elsScoStudyRecord = new ElsScoStudyRecord();
			elsScoStudyRecord.setScoId(scoId);
			elsScoStudyRecord.setUserId(MainApplication.getCurrentUserId());
			elsScoStudyRecord.setCourseId(resourceId);
			elsScoStudyRecord.setTotalTime(totalTime);
			if (totalTime <= 0) {
				return;
			}
			// A first record is rated the same way; a complete result zeroes the position for
			// replay.
			float studyRate = ElsMobileUtil.getTwoScreenStudyRate(totalTime, currentSeek, minStudyTime);
			if (studyRate >= studyRate100) {
				// 首次更新就是学习完状态，需要重修看
				elsScoStudyRecord.setStudyComplete(true);
				elsScoStudyRecord.setCurrentPosition(0);
			} else {
				elsScoStudyRecord.setStudyComplete(false);
				elsScoStudyRecord.setCurrentPosition(currentSeek);
			}
		}
		ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(elsScoStudyRecord);
		totalCourseStudyRate(resourceId);
	}

	/**
	 * 保存单屏视频课程/活动的学习记录
	 *
	 * @param resourceId         课程/活动的ID
	 * @param studyOfflineTotals 本次学习时长
	 */
	public static void saveOneScreenVideoStudyRecord(String resourceId, long studyOfflineTotals) {
		// Progress is kept per course, not per SCO. Missing course info or a missing minimum study
		// time aborts before anything is written.
		ElsCourseStudyRecord elsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(resourceId);
		ElsCourseInfo elsCourseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(resourceId);
		if (null == elsCourseInfo || null == elsCourseInfo.getMinStudyTime()) {
			return;
		}
		Double minStudyTime = elsCourseInfo.getMinStudyTime();
		if (null != elsCourseStudyRecord) {
			// A course already at 100 percent is left untouched, so extra time neither accrues nor
			// changes the step.
			if (null != elsCourseStudyRecord.getStudyRate() && elsCourseStudyRecord.getStudyRate() >= studyRate100) {
				return;
			}
			Long oldStudyTime = elsCourseStudyRecord.getStudyTime();
			long newStudyTime = 0;
			// Session time is added to the stored time, with null counted as 0; stored 120 plus
			// session 60 gives 180, and the rate becomes getOneScreenStudyRate(180, minStudyTime).
			newStudyTime += studyOfflineTotals + ((null != oldStudyTime) ? oldStudyTime : 0);
			elsCourseStudyRecord.setStudyRate(ElsMobileUtil.getOneScreenStudyRate(newStudyTime, minStudyTime));
			elsCourseStudyRecord.setStudyTime(newStudyTime);
		} else {
			elsCourseStudyRecord = new ElsCourseStudyRecord();
			elsCourseStudyRecord.setCourseId(resourceId);
			elsCourseStudyRecord.setStudyRate(ElsMobileUtil.getOneScreenStudyRate(studyOfflineTotals, minStudyTime));
			elsCourseStudyRecord.setUserId(MainApplication.getCurrentUserId());
			elsCourseStudyRecord.setStudyTime(studyOfflineTotals);
		}
		elsCourseStudyRecord.setLastStudyTime(new Date().getTime());
		// The guard above already ensures minStudyTime is non-null, so the record always gets its
		// value as a float.
		Float minStudyTimeInt = null;
		if (null != minStudyTime) {
			minStudyTimeInt =minStudyTime.floatValue();
		}
		elsCourseStudyRecord.setMinStudyTime(minStudyTimeInt);

		// The rate is set in both branches above. At 100, the score is copied when course study is
		// the step that earns it, and evaluation is chosen as the next step ahead of exam.
		if (elsCourseStudyRecord.getStudyRate() >= 100f) {
			// 加分规则判断
			if ("COURSE_COURSE_STUDY".equals(elsCourseInfo.getStepToGetScore())) {
				elsCourseStudyRecord.setScore(elsCourseInfo.getScore());
				elsCourseStudyRecord.setCurrentStep("COURSE_COURSE_STUDY");
			}
			// 前往评估页面(必做环节判断)
			if (elsCourseInfo.getAllSteps().contains("COURSE_EVALUATE")) {
				elsCourseStudyRecord.setCurrentStep("COURSE_EVALUATE");
			} else {
				if (elsCourseInfo.getAllSteps().contains("COURSE_EXAM")) {
					elsCourseStudyRecord.setCurrentStep("COURSE_EXAM");
				}
			}
		}
		ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(elsCourseStudyRecord);
	}

	/**
	 * 保存在线导入包视频课程/活动的学习记录
	 *
	 * @param resourceId         课程/活动的ID
	 * @param studyOfflineTotals 本次学习时长
	 */
	public static void saveOnlinePackageVideoStudyRecord(String resourceId, long studyOfflineTotals) {
		// Online package videos use the same time-accumulating rule as one-screen video.
		saveOneScreenVideoStudyRecord(resourceId, studyOfflineTotals);
	}

	/**
	 * 保存音频课程/活动的学习记录
	 *
	 * @param resourceId         课程/活动的ID
	 * @param studyOfflineTotals 本次学习时长
	 */
	public static void saveAudioStudyRecord(String resourceId, long studyOfflineTotals) {
		// Audio also delegates to the one-screen rule, so its progress is study time against the
		// minimum study time.
		saveOneScreenVideoStudyRecord(resourceId, studyOfflineTotals);
	}

	/**
	 * 统计课程/活动的学习进度
	 *
	 * @param resourceId 课程/活动的ID
	 */
	private static void totalCourseStudyRate(String resourceId) {
		// The rate is completed SCO records divided by the SCO count; records whose completion is
		// null or false count as incomplete.
		List<ElsScoStudyRecord> elsScoStudyRecords = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(resourceId);
		List<ElsScoInfo> elsScoInfos = ElsCourseLocalDataSource.getScoListByCourseId(resourceId);
		float completedScoCount = 0;
		if (null != elsScoStudyRecords && elsScoStudyRecords.size() > 0) {
			for (ElsScoStudyRecord elsScoStudyRecord : elsScoStudyRecords) {
				if (null != elsScoStudyRecord.getStudyComplete() && elsScoStudyRecord.getStudyComplete()) {
					completedScoCount++;
				}
			}
		}
		int scoCount = 0;
		// The denominator is the course's SCO list size; without that list it falls back to the
		// number of records, and it is never below 1. Three of four complete gives 75.
		if (null != elsScoInfos && elsScoInfos.size() >= 1) {
			scoCount = elsScoInfos.size();
		} else if (null != elsScoStudyRecords) {
			scoCount = elsScoStudyRecords.size();
		}

		scoCount = (scoCount != 0) ? scoCount : 1;
		// completedScoCount is a float, so this is float division rather than integer division.
		float studyRate = (completedScoCount / scoCount) * studyRate100;
		// A new course record is built on each roll-up rather than the stored one being updated,
		// so fields such as study time are not carried on this object.
		ElsCourseStudyRecord elsCourseStudyRecord = new ElsCourseStudyRecord();
		elsCourseStudyRecord.setCourseId(resourceId);
		elsCourseStudyRecord.setUserId(MainApplication.getCurrentUserId());
		elsCourseStudyRecord.setStudyRate(studyRate);
		elsCourseStudyRecord.setLastStudyTime(new Date().getTime());

		if (studyRate >= 100f) {
			// 加分规则判断
			ElsCourseInfo elsCourseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(resourceId);
			if (null != elsCourseInfo && StringUtils.isNotEmpty(elsCourseInfo.getStepToGetScore())) {
				if ("COURSE_COURSE_STUDY".equals(elsCourseInfo.getStepToGetScore())) {
					elsCourseStudyRecord.setScore(elsCourseInfo.getScore());
				}
			}
			// 前往评估页面

			ElsCourseStudyRecord oldCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(resourceId);
			// A stored exam step is kept, so a course already at the exam is not sent back to
			// evaluation.
			if (null != oldCourseStudyRecord && "COURSE_EXAM".equals(oldCourseStudyRecord.getCurrentStep())) {
				elsCourseStudyRecord.setCurrentStep("COURSE_EXAM");
			} else if (null != elsCourseInfo && null != elsCourseInfo.getAllSteps()) {
				if (elsCourseInfo.getAllSteps().contains("COURSE_EVALUATE")) {
					elsCourseStudyRecord.setCurrentStep("COURSE_EVALUATE");
				} else if (elsCourseInfo.getAllSteps().contains("COURSE_EXAM")) {
					elsCourseStudyRecord.setCurrentStep("COURSE_EXAM");
				}
			}
		}
		// The roll-up record is saved whatever the rate is, including 0 when no SCO is complete.
		ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(elsCourseStudyRecord);
	}
}
