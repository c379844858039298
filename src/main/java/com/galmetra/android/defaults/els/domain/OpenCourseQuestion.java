package com.galmetra.android.defaults.els.domain;

/**
 * A question of a course's test, kept beside its number in the result grid.
 */
public class OpenCourseQuestion {
}
