package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * The course's study agreement, handed from the detail screen to its chapter pages ("protocol").
 */
public class ElsCourseVerification implements Serializable {
}
