/*
 * Maps each router interface to one implementation, registered once in routers, and createRouter
 * looks it up by class. Only Course is registered, and each of its methods builds a new fragment
 * on every call.
 */
package com.galmetra.biz.course.ui

import com.galmetra.biz.course.ui.fragment.CourseArrangeListFragment
import com.galmetra.biz.course.ui.fragment.CourseMapIndexFragment
import com.galmetra.biz.course.ui.fragment.CourseSelfChooseListFragment
import com.galmetra.lib.base.base.BaseFragment

/** The fragments of the my-courses tabs. */
interface Course {
    fun courseRecommendedMyCourseFragment(): BaseFragment
    fun courseStudyMapFragment(): BaseFragment
    fun selfChooseCourseFragment(): BaseFragment
}

/** Hands out the router of a module; the course module's builds its three tab fragments. */
object RouterHelper {

    private val routers = mapOf<Class<*>, Any>(Course::class.java to object : Course {
        override fun courseRecommendedMyCourseFragment(): BaseFragment = CourseArrangeListFragment()
        override fun courseStudyMapFragment(): BaseFragment = CourseMapIndexFragment()
        override fun selfChooseCourseFragment(): BaseFragment = CourseSelfChooseListFragment()
    })

    /**
     * The cast holds because each key is paired with an object of that key's type. An unregistered
     * class finds null and throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createRouter(router: Class<T>): T =
        routers[router] as T? ?: throw IllegalArgumentException("no router for $router")
}
