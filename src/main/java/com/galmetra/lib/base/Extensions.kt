/*
 * Kotlin extension helpers for views, activity launching and URLs. The intent2TbcWeb overloads all
 * funnel into the five-parameter version. That version packs the title and url into a Bundle and
 * hands it, with an optional request code and web type, to the "biz_web" CC component.
 * appendURLDefaultParam rewrites query parameters through OkHttp's HttpUrl while keeping a "/#/"
 * path segment intact.
 */
package com.galmetra.lib.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.galmetra.lib.base.constant.WebBizConstant
import com.tencent.smtt.sdk.WebView
import okhttp3.HttpUrl.Companion.toHttpUrl

fun TextView.setCompoundDrawableLeft(left: Drawable?) {
    // compoundDrawables is ordered left, top, right, bottom, and the unchanged sides are reused
    // from it. A null argument leaves the TextView untouched because apply is skipped.
    val drawables = compoundDrawables
    left?.apply {
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic size first. Otherwise it could be drawn at zero size.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        setCompoundDrawables(this, drawables[1], drawables[2], drawables[3])
    }
}

fun TextView.setCompoundDrawableTop(top: Drawable?) {
    val drawables = compoundDrawables
    top?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        setCompoundDrawables(drawables[0], this, drawables[2], drawables[3])
    }
}

fun WebView.doDestroy() {
    clearCache(true)
    (parent as? ViewGroup)?.removeView(this)
    removeAllViews()
    destroy()
}

/**
 * Each side defaults to its current padding, so setPaddingAround(topPadding = 8) changes only the
 * top.
 */
fun View.setPaddingAround(
    leftPadding: Int = paddingLeft,
    topPadding: Int = paddingTop,
    rightPadding: Int = paddingRight,
    bottomPadding: Int = paddingBottom
) {
    setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
}

/**
 * The reified type allows startActivity<SomeActivity> { putExtra(...) }. The lambda configures the
 * Intent before it is launched.
 */
inline fun <reified A : Activity> Context.startActivity(crossinline configIntent: Intent.() -> Unit = {}) {
    startActivity(Intent(this, A::class.java).apply { configIntent() })
}

/**
 * Naming bundleUnit selects the five-parameter overload rather than this one, with no request
 * code.
 */
fun Context.intent2TbcWeb(
    title: String? = null,
    url: String,
    type: WebBizConstant.WebType? = null
) = intent2TbcWeb(title, url, bundleUnit = null, type = type)

fun Context.intent2TbcWeb(
    title: String? = null,
    url: String,
    requestCode: Int? = null,
    type: WebBizConstant.WebType? = null,
    bundleUnit: (Bundle.() -> Unit)? = null
) {
    // bundleUnit runs after title and url are put, so it can add keys or overwrite those two.
    val bundle = Bundle().apply {
        putString("web_intent_data_title", title)
        putString("web_intent_data_url", url)
        bundleUnit?.invoke(this)
    }
    CC.obtainBuilder("biz_web")
        .setActionName("web_intent_to_tbc_web_activity")
        .setContext(this)
        .addParam("web_intent_data", bundle)
        .apply {
            // The request code is added only when given. Otherwise the call carries just the
            // bundle and the type.
            requestCode?.let {
                addParam("web_intent_request_code", it)
            }
        }
        .setParamWithNoKey(type)
        .build()
        .call()
}


/**
 * Builds on HttpUrl, so a string that is not a valid http or https URL makes toHttpUrl throw.
 * A null value sets the parameter without a value (WebUrlUtils passes a null corp_code when no
 * user is loaded, so the map takes nullable values).
 */
fun String.appendURLDefaultParam(paramsMap: Map<String, String?>): String {
    //HACK: 如果URL中有 #,需要替换成 %23 才能处理，否则HttpUrl 会截断后续参数
    val url = this.replace("/#/", "/%23/").toHttpUrl().newBuilder()
    // setQueryParameter replaces existing values of the same name, so an entry x=2 turns ?x=1 into
    // ?x=2 rather than adding a second x.
    paramsMap.forEach {
        url.apply {
            setQueryParameter(it.key, it.value)
        }
    }
    return url.build().toString().replace("/%23/", "/#/")
}


/**
 * Result variant: passes the request code positionally into the five-parameter overload, with the
 * type fixed to ONLY_FOR_RESULT.
 */
fun Context.intent2TbcWeb(title: String? = null, url: String, requestCode: Int) =
    intent2TbcWeb(title, url, requestCode, WebBizConstant.WebType.ONLY_FOR_RESULT)
