/*
 * Shows the app square as a four-column grid. On start it asks the presenter for the Android app
 * list using the installed version name. Each tap resolves the display name through
 * biz_discover_provide, records an open event, then asks the same component to open the tapped
 * app.
 */
package com.galmetra.discover.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.discover.R
import com.galmetra.discover.mvp.contract.AppSquareContract
import com.galmetra.discover.mvp.presenter.AppSquarePresenter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.EventStatisticsBean
import com.galmetra.lib.base.utils.EventStatisticsUtils

class AppSquareActivity : BaseMvpActivity<AppSquarePresenter>(), AppSquareContract.View {

    /**
     * Its items come from the shared global app list given in AppSquareAdapter's constructor, not
     * from the presenter directly.
     */
    private val appSquareAdapter by lazy { AppSquareAdapter() }
    /**
     * True only when launched through the discover_intent_activity action, which puts this extra;
     * other launches default to false.
     */
    internal val isFromDis by lazy {
        intent.getBooleanExtra("isFromDis", false)
    }

    override fun layoutId(): Int = R.layout.biz_discover_app_square_activity

    override fun createPresenter(): AppSquarePresenter = AppSquarePresenter()

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(getString(R.string.biz_discover_home_all_app))
        val rvAppSquare by lazy { findViewById<RecyclerView>(R.id.rvAppSquare) }
        // 每行四列的网格
        val gridLayoutManager by lazy {
            GridLayoutManager(mContext, 4)
        }
        rvAppSquare.layoutManager = gridLayoutManager
        appSquareAdapter.setOnItemClickListener { adapter, view, position ->
            appSquareAdapter.getItem(position)?.let {
                // The cast allows a null name, which is passed to the event as is.
                val appName = CC.obtainBuilder("biz_discover_provide")
                        .setActionName(
                                "discover_request_get_appdefault_name"
                        )
                        .setContext(mContext)
                        .setParams(
                                mapOf(
                                        "appName" to appSquareAdapter.data[position].appName,
                                        "appCode" to appSquareAdapter.data[position].appCode
                                )
                        )
                        .build().call().dataItemWithNoKey as String?
                // 应用广场打开事件
                EventStatisticsUtils.eventStatistics(
                        EventStatisticsBean.createOpenAppSquareEvent(
                                isFromDis,
                                it.appCode,
                                appName
                        )
                )

                // Opening happens only after the event is recorded, and the tapped app is sent as
                // JSON.
                CC.obtainBuilder("biz_discover_provide")
                        .setActionName("discover_request_open_app")
                        .setContext(mContext)
                        .setParamWithNoKey(GsonUtils.toJson(it))
                        .build()
                        .call()
            }
        }
        rvAppSquare.adapter = appSquareAdapter
    }

    override fun startLoad() {
        // showWhere is fixed to ALL and platform to android, matching the model's parameter notes.
        mPresenter.getListMobileAppByConditionNew(
                "ALL",
                "android",
                AppUtils.getAppVersionName()
        )
    }
}
