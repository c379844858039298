/*
 * Chooses the UI locale from a stored "language" preference or the device locale and applies it to
 * a Context. attachBaseContext picks the path by API level: createConfigurationResources on N and
 * above, setConfiguration otherwise. Both paths map the preference through getLanguageLocale, and
 * each returns the Context the caller should use from then on.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.annotation.RequiresApi
import java.util.Locale

/**
 * @desc：多语言配置
 */

object LanguageUtils {

    /**
     * 获取系统语言
     */
    fun getSystemLanguage(): String {
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        // Country comes first, so Chinese in China gives "CNzh" and English in the US gives
        // "USen".
        return "${locale.country}${locale.language}"
    }

    /**
     * 获取语言
     */
    private fun getLanguageLocale(): Locale {
        val systemLanguage = getSystemLanguage()
        val sp = TbcSPUtils.getSP()
        val language = sp.getString("language", systemLanguage)
        // The checks run in order on substrings. Example: "USen" matches "en" and gives English;
        // "TWzh" and "HKzh" reach the third check and give Taiwan Chinese; "CNzh" or any unmatched
        // value gives Simplified Chinese.
        val locale: Locale = when {
            language.contains("en") -> Locale.ENGLISH
            language.contains("ja") -> Locale.JAPANESE
            language.contains("HK") || language.contains("TW") -> Locale.TAIWAN
            else -> Locale.SIMPLIFIED_CHINESE
        }
        return locale
    }

    /**
     * API < Build.VERSION_CODES.N 设置配置
     */
    fun setConfiguration(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 修改新的 locale
            configuration.setLocale(getLanguageLocale())
            // The created context carries the new locale and is returned to the caller.
            return context.createConfigurationContext(configuration)
        } else {
            // APIs below JELLY_BEAN_MR1 have no createConfigurationContext, so the locale is
            // written into the existing resources and the same context is returned.
            @Suppress("DEPRECATION")
            configuration.locale = getLanguageLocale()
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return context
    }

    /**
     * API >= Build.VERSION_CODES.N 设置配置
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun createConfigurationResources(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration
        // This path uses the stored "language" choice, falling back to the system locale.
        configuration.setLocale(
            if (TbcSPUtils.getSP().contains("language")) getLanguageLocale() else LocaleList.getDefault().get(0)
        )
        // With no stored choice, the first system locale is used as it is, not mapped through
        // getLanguageLocale, so languages other than the four mapped ones are kept.
        return context.createConfigurationContext(configuration)
    }

    /**
     * 设置配置
     */
    fun attachBaseContext(context: Context): Context {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createConfigurationResources(context)
        } else {
            setConfiguration(context)
        }
    }

}
