/*
 * Keeps the app running as a foreground service for background playback by posting a persistent
 * notification as soon as the service is created. On Android 8.0 and later it first registers the
 * channel that the notification names, because startForeground needs a notification on an existing
 * channel on those versions. The service has no state and no work beyond this. It stops only when
 * something outside it stops it.
 */
package com.galmetra.biz.web.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.galmetra.biz.web.R
import com.galmetra.biz.web.ui.PlayBackstageWebActivity

class PlayBackstageService : Service() {
    /**
     * Returning null refuses binding, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // 创建通知渠道（Android 8.0及以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            if (manager != null) {
                // The channel id must match the one passed to NotificationCompat.Builder below, or
                // the notification would target a channel that does not exist.
                val channel = NotificationChannel(
                    "play_backstage_service",
                    "行者课堂 - 时光轻听",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description =
                    "《行者课堂》为“时光轻听”的后台播放能力而开启的前台服务，退出“时光轻听”时将关闭此服务。"
                channel.enableLights(true)
                channel.lightColor = Color.GREEN
                channel.setShowBadge(true)
                // With no sound set, the channel stays silent even though its importance is high.
                channel.setSound(null, null)
                manager.createNotificationChannel(channel)
            }
        }
        // Id 1 identifies this notification while the service is in the foreground. Tapping it
        // opens PlayBackstageWebActivity. FLAG_IMMUTABLE is given because Android 12 and later
        // require every PendingIntent to state whether it is mutable. setOnlyAlertOnce keeps later
        // updates with the same id from alerting again.
        startForeground(
            1, androidx.core.app.NotificationCompat.Builder(this, "play_backstage_service")
                .setContentIntent(
                    PendingIntent.getActivity(
                        this,
                        0,
                        Intent(this, PlayBackstageWebActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setContentTitle("时光轻听")
                .setContentText("时光轻听正在为你后台运行中")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.biz_web_ic_time_light_listen)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .build()
        )
    }
}
