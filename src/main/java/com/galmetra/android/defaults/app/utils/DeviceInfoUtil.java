/*
 * Reads device details for display or reporting: the OS release, brand and model, a device
 * identifier with fallbacks, the status bar height and total RAM from /proc/meminfo. Each method
 * is independent and keeps no state.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceInfoUtil {
    /**
     * 获取手机系统版本信息
     */
    public static String getPhoneOsVersion () {
        String androidVersion = "Android " + Build.VERSION.RELEASE;
        return androidVersion;
    }

    public static String getDeviceInfo () {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * IMEI码获取
     * @param context 上下文
     */
    public static  String getDeviceId(Context context) {
        // Tries the sources in order: the telephony device id, then the Wi-Fi MAC, then
        // ANDROID_ID. Each later source is used only when the result so far is null or empty, and
        // any exception from the telephony call is logged and falls through to the next source.
        String deviceId = null;
        // 获取TelephonyManager对象
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = manager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String macAddress = wifi.getConnectionInfo().getMacAddress();
        // Android reports this fixed address when the real MAC is hidden, so it is treated as
        // absent and the fallback continues.
        if ("02:00:00:00:00:00".equals(macAddress)) {
            macAddress = null;
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = macAddress;
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name; the size is returned in pixels for the
        // current density.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }


    /**
     * 获取系统总内存
     *
     * @param context 可传入应用程序上下文。
     * @return 系统总内存，单位为GB。
     */
    public static double getTotalMemorySize(Context context) {
        // Parses only the first line, e.g. "MemTotal: 3823456 kB". The text between ':' and the
        // first 'k' is 3823456 kB, and dividing by 1024*1024 gives about 3.65 GB. Any read or
        // parse error is logged and the method returns 0.
        String dir = "/proc/meminfo";
        FileInputStream fin = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        try {
            fin = new FileInputStream(new File(dir));
            inputStreamReader = new InputStreamReader(fin);
            br = new BufferedReader(inputStreamReader);
            String memoryLine = br.readLine();
            int begin = memoryLine.indexOf(':');
            int end = memoryLine.indexOf('k');
            return (Double.parseDouble(memoryLine.substring(begin + 1, end).trim()) / (1024*1024));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
