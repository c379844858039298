/*
 * Connects the course center screen with its presenter through two independent requests, each
 * answered by its own callback. The category tabs arrive as CourseIndicatorBean items and the
 * banner entries as CourseBannerBean.BannerBean items.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseBannerBean
import com.galmetra.biz.course.mvp.model.bean.CourseIndicatorBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import java.util.ArrayList

/** Course center: the banner and the user's category tabs. */
interface CourseIndexContract {

    interface View : IBaseView {
        fun getPrimarySortResult(list: ArrayList<CourseIndicatorBean>)
        fun getCourseBannerResult(banner: ArrayList<CourseBannerBean.BannerBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getPrimarySort()
        fun getCourseBanner()
    }
}
