package com.galmetra.lib.base.bean

/**
 * Result of a face compare: whether the photo matches the stored face.
 */
class EventFaceCompare(
    val isSamePerson: Boolean
)
