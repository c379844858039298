/*
 * Shows the current user's face record and, each time the screen resumes, switches between an
 * entry prompt and a detail view. The detail view is chosen only when the global user info holds a
 * non-empty image URL. It then shows the last-modified time as year/month/day hour:minute, loads
 * the image, and relabels the start button for re-recording. Otherwise the entry layout is shown
 * with a start label. The button's click handler is attached once in initView, and onResume only
 * changes its label and state.
 */
package com.galmetra.biz.face.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ObjectUtils
import com.galmetra.biz.face.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

class FaceInfoActivity : BaseActivity() {
    /** The user's face record as it stands, so a face entered from this screen shows when it resumes. */
    private val faceInfo: UserInfoBean.FaceInfoBean?
        get() = GlobalData.getInstance().userInfo?.faceInfo

    override fun layoutId(): Int {
        return R.layout.biz_face_info_activity
    }

    override fun initView() {
        setLeftViewShowAndListener()
        // The same listener serves both the first entry and the re-record case, because onResume
        // never replaces it.
        findViewById<Button>(R.id.btnDetectorStart).setOnClickListener(DetectorStartListener(this))
    }


    /**
     * The state is re-evaluated on every resume and the record is read fresh through faceInfo each
     * time, so changes to the global user info show up when the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        //判断是否展示出人脸信息
        if (ObjectUtils.isNotEmpty(faceInfo?.imgUrl)) {
            // A null user, a null face record and an empty URL all fail the isNotEmpty check
            // above, so each of them falls through to the entry state.
            setActTitle(R.string.biz_face_info)
            findViewById<LinearLayout>(R.id.llFaceInfoEntryLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clFaceInfoLayout).visibility = View.VISIBLE
            //更新日期
            findViewById<TextView>(R.id.tvFaceInfoUpdateTime).text = "${ResUtils.getString(R.string.biz_face_info_update_time)}${
                DateUtils.transferLongToDate(
                    "yyyy/MM/dd HH:mm",
                    faceInfo?.lastModifyTime
                )
            }"
            //填充图片
            ImageLoaderUtils.loadImage(
                mContext,
                findViewById<ImageView>(R.id.ivFaceInfoImage),
                faceInfo?.imgUrl
            )
            //修改重录
            findViewById<Button>(R.id.btnDetectorStart).apply {
                text = ResUtils.getString(R.string.biz_face_info_remake)
                // A null isShoot counts as false, so the re-record button is disabled and dimmed
                // to 0.6 alpha unless the record explicitly allows shooting.
                val isEnable = faceInfo?.isShoot ?: false
                alpha = if (isEnable) {
                    1.0f
                } else {
                    0.6f
                }
                isEnabled = isEnable
            }
        }
        //人脸信息为空
        else {
            setActTitle(R.string.biz_face_info_entry)
            findViewById<LinearLayout>(R.id.llFaceInfoEntryLayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clFaceInfoLayout).visibility = View.GONE
            //开始录入
            findViewById<Button>(R.id.btnDetectorStart).apply {
                text = ResUtils.getString(R.string.biz_face_info_entry_start)
            }
        }
    }
}
