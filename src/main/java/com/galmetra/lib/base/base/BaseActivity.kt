/*
 * Supplies a shared activity skeleton: onCreate runs fixed hooks in order (onBeforeSuperCreate,
 * portrait orientation, layoutId inflation, ButterKnife binding, status bar styling, optional
 * slide-back and EventBus registration, then initData and initView), and startLoad runs later once
 * the window is attached. Helper methods fill a shared title bar by looking up tvTitle, ivLeft,
 * ivRight, tvRight, titleLayout and viewLine in the subclass layout. mHandler routes messages to
 * handleMessage. onDestroy undoes the registrations and clears pending messages, so useSlideBack
 * and useEventBus must give the same answer at destroy time as at create time.
 */
package com.galmetra.lib.base.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import butterknife.ButterKnife

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.parfoismeng.slidebacklib.registerSlideBack
import com.parfoismeng.slidebacklib.unregisterSlideBack
import com.galmetra.lib.base.R
import com.galmetra.lib.base.utils.ActivityUtils
import com.galmetra.lib.base.utils.LanguageUtils
import com.galmetra.lib.base.utils.ResUtils

import me.yokeyword.fragmentation.SupportActivity

import org.greenrobot.eventbus.EventBus

/**
 * Activity基类
 */
abstract class BaseActivity : SupportActivity() {
    /**
     * 上下文Handler
     */
    val mHandler = Handler(Handler.Callback { msg: Message ->
        handleMessage(msg)
        // Returning false leaves the message marked as unhandled, so the Handler's own
        // handleMessage also runs, and for a plain Handler that does nothing; the Handler is built
        // with the activity object, so it uses the Looper of the thread that creates it.
        false
    })
    /**
     * 上下文对象
     */
    val mContext : Context by lazy { this }

    /**
     * Wraps a non-null incoming context with LanguageUtils.attachBaseContext before handing it to
     * the framework; a null context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(LanguageUtils.attachBaseContext(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Orientation requests are dropped unless ActivityUtils.canSetRequestedOrientation allows
     * them, and this covers both setOrientation and any other caller.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if(ActivityUtils.canSetRequestedOrientation(this)){
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so overrides act before any saved state is restored and
        // before any view exists.
        onBeforeSuperCreate()
        setOrientation()
        super.onCreate(savedInstanceState)
        // The content view must be set before ButterKnife.bind, because binding looks up the
        // annotated views in it.
        setContentView(layoutId())
        ButterKnife.bind(this)
        initImmersionBar()
        if (useSlideBack()) {
            initSlideBack()
        }
        // EventBus throws when it registers a class with no @Subscribe methods, so only subclasses
        // that return true here and declare subscribers should enable it.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        // initData runs before initView, so view setup can use fields that initData has filled.
        initData()
        initView()
    }

    /**
     * startLoad waits until the window is attached, which happens after onCreate and onResume, so
     * the first load does not run while the activity is still being built.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
    }

    /**
     * 初始化沉浸式
     */
    protected open fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
            init()
        }
    }

    /**
     * 初始化滑动返回
     */
    protected open fun initSlideBack() {
        // A completed swipe calls onBackPressedSupport, the same path as the default left arrow,
        // so it behaves like the back key.
        registerSlideBack(this, true) {
            onBackPressedSupport()
        }
    }

    private fun setOrientation(){
        if(ActivityUtils.canSetRequestedOrientation(this)){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 获取布局ID
     */
    @LayoutRes
    protected abstract fun layoutId(): Int

    /**
     * Activity懒加载
     */
    protected open fun startLoad() {}

    /**
     * 界面初始化相关
     */
    protected open fun initView() {}

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    /**
     * 设置标题
     */
    protected fun setActTitle(res : Int){
        setActTitle(ResUtils.getString(res))
    }

    /**
     * 设置标题
     */
    protected fun setActTitle(title : CharSequence){
        // The title bar views are optional: if the layout has no tvTitle, findViewById gives null
        // and the call does nothing; the other setters below use the same ?.let guard.
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle?.let {
            it.visibility = View.VISIBLE
            it.text = title
        }
    }

    /**
     * 获取标题
     */
    protected fun getActTitleView(): TextView {
        // Unlike the setters, this getter has no null guard, so it expects the layout to contain
        // tvTitle; the other get methods below follow the same rule.
        return findViewById(R.id.tvTitle)
    }

    /**
     * 设置左边按钮的事件
     * @param image 图片资源
     * @param onClickListener 左边事件，默认返回
     */
    protected fun setLeftViewShowAndListener(image: Int = R.drawable.ic_arrow_left_black,
                                             onClickListener: View.OnClickListener = View.OnClickListener { onBackPressedSupport() }) {
        val ivLeft = findViewById<ImageView>(R.id.ivLeft)
        ivLeft?.let {
            ivLeft.visibility = View.VISIBLE
            ivLeft.setImageResource(image)
            ivLeft.setOnClickListener(onClickListener)
        }
    }

    /**
     * 获取左边按钮的控件
     */
    protected fun getLeftView(): ImageView {
        return findViewById(R.id.ivLeft)
    }

    /**
     * 设置右边按钮的事件
     * @param image 图片资源
     * @param onClickListener 右边事件
     */
    protected fun setRightViewShowAndListener(image: Int, onClickListener: View.OnClickListener) {
        val ivRight = findViewById<ImageView>(R.id.ivRight)
        ivRight?.let {
            ivRight.visibility = View.VISIBLE
            ivRight.setImageResource(image)
            ivRight.setOnClickListener(onClickListener)
        }
    }


    /**
     * 获取右边按钮的控件
     */
    protected fun getRightImageView(): ImageView {
        return findViewById(R.id.ivRight)
    }

    /**
     * 设置右边按钮的事件
     * @param str 文字内容
     * @param onClickListener 右边事件
     */
    protected fun setRightTextShowAndListener(str: CharSequence, onClickListener: View.OnClickListener) {
        val tvRight = findViewById<TextView>(R.id.tvRight)
        tvRight?.let {
            tvRight.visibility = View.VISIBLE
            tvRight.text = str
            tvRight.setOnClickListener(onClickListener)
        }
    }

    /**
     * 设置文字
     * @param str 文字内容
     */
    protected fun setRightText(str: CharSequence) {
        findViewById<TextView>(R.id.tvRight)?.let {
            it.visibility = View.VISIBLE
            it.text = str
        }
    }

    /**
     * 获取右边文字控件
     */
    protected fun getRightTextView(): TextView {
        return findViewById(R.id.tvRight)
    }

    /**
     * 获取标题布局
     */
    protected fun getTitleLayout() : View{
        return findViewById(R.id.titleLayout)
    }

    /**
     * 设置标题栏底部线的显隐
     */
    protected fun setTitleLineVisible(isVisible : Boolean){
        findViewById<View>(R.id.viewLine)?.let {
            it.visibility = if(isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Toast提示
     */
    protected open fun showToast(msg: String) {
        // Empty messages are skipped, so showToast("") or an empty string resource shows nothing.
        if(msg.isNotEmpty()){
            ToastUtils.showShort(msg)
        }
    }

    /**
     * Toast提示
     */
    protected fun showToast(res: Int) {
        // Resolves the resource and passes the text to the String overload, so a subclass override
        // of that overload also applies here.
        showToast(ResUtils.getString(res))
    }

    /**
     * 处理消息
     */
    protected open fun handleMessage(msg : Message) {}

    override fun onDestroy() {
        super.onDestroy()
        // useSlideBack and useEventBus are called again here, so they must return what they
        // returned in onCreate, or unregistering will not match registering.
        if (useSlideBack()) {
            unregisterSlideBack(this)
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // Passing null removes every pending callback and message, so handleMessage is not called
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 早于super.onCreate()前的操作
     */
    protected open fun onBeforeSuperCreate() {}

    /**
     * 是否使用滑动返回
     */
    protected open fun useSlideBack(): Boolean {
        // Slide-back is on by default; a subclass that returns false skips both registration and
        // unregistration.
        return true
    }

    /**
     * 是否使用EventBus
     * 需要接收EventBus的时候,请使用[Subscribe]注解对应的方法
     */
    protected open fun useEventBus(): Boolean {
        return false
    }
}
