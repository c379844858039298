/*
 * Connects the activity's shared list player to the player layout's surface. The player gets the
 * display when the surface is created, redraws when the surface changes, and loses the display
 * when the surface is destroyed.
 */
package com.galmetra.biz.endless.ui

import android.view.SurfaceHolder

/**
 * 播放布局SurfaceView的回调监听对象
 */
class PlayerLayoutSurfaceCallback(
        private val factory: PlayerLayoutFactory
) : SurfaceHolder.Callback {
    /**
     * SurfaceView创建成功，设置播放显示
     */
    override fun surfaceCreated(p0: SurfaceHolder?) {
        factory.activity.aliyunListPlayer.setDisplay(p0)
    }

    /**
     * SurfaceView变化
     */
    override fun surfaceChanged(p0: SurfaceHolder?, p1: Int, p2: Int, p3: Int) {
        factory.activity.aliyunListPlayer.redraw()
    }

    /**
     * SurfaceView销毁，清除播放显示
     */
    override fun surfaceDestroyed(p0: SurfaceHolder?) {
        factory.activity.aliyunListPlayer.setDisplay(null)
    }
}
