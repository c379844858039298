/*
 * Holds string keys for resource object types and for unread message counts.
 */
package com.galmetra.biz.mine

object Constants {
    var LINK = "LINK"//资源对象：链接
    var KNOWLEDGE = "KNOWLEDGE"//资源对象：知识文档
    var COURSE = "COURSE"//资源对象：专题课程
    //定义未读消息个数常量
    const val UNREAD_COUNT = "UNREAD_COUNT"
    const val UNREAD_COUNT_BROADCAST = "unread_count_broadcast"
}
