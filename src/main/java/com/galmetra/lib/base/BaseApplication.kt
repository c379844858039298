/*
 * Abstract base Application that prepares process-wide services once, from onCreate. It first
 * stores the application context in a static property, then sets up the CC component router,
 * Logger output, Fragmentation, a global RxJava error handler and activity lifecycle callbacks, in
 * that order. Each setup step is private, so a subclass gets all of them only by calling
 * super.onCreate().
 */
package com.galmetra.lib.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDexApplication
import com.billy.cc.core.component.CC
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import io.reactivex.plugins.RxJavaPlugins
import kotlin.properties.Delegates
import me.yokeyword.fragmentation.Fragmentation

abstract class BaseApplication : MultiDexApplication() {

    companion object {
        /**
         * Backed by Delegates.notNull, so reading it before onCreate assigns it throws
         * IllegalStateException. The private setter keeps assignment inside this class.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the init steps so that any code they trigger can already read
        // BaseApplication.context.
        context = applicationContext
        initCC()
        initLogger()
        initFragmentation()
        initRxJavaPluginsErrorHandler()
        initCustomLifecycleCallbacks()
    }

    private fun initCC() {
        CC.init(this)
        // Debug mode, verbose logging and cross-process remote calls are all switched off for CC.
        CC.enableDebug(false)
        CC.enableVerboseLog(false)
        CC.enableRemoteCC(false)
    }

    private fun initLogger() {
        // Each log shows thread info and two stack frames, skipping the first five frames, under
        // one fixed tag.
        val formatStrategy =
            PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(2).methodOffset(5)
                .tag("TBC_LOGGER").build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {})
    }

    private fun initFragmentation() {
        Fragmentation.builder().stackViewMode(Fragmentation.NONE).debug(false).install()
    }

    private fun initRxJavaPluginsErrorHandler() {
        // Errors that RxJava cannot deliver to a subscriber arrive here and are only logged under
        // their own tag, instead of going to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            Logger.t("RxJavaPlugins-ErrorHandler").e("RxJavaPlugins-ErrorHandler: $throwable")
        }
    }

    private fun initCustomLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivityDestroyed(activity: Activity) {}

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}
        })
    }
}
