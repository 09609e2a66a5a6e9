package com.garririx.qlsmanagestation.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares a screenshot of a patrol detail with a WeChat friend through WeChat's own share screen.
 */
object WechatUtil {
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val WECHAT_SHARE_UI = "com.tencent.mm.ui.tools.ShareImgUI"

    /**
     * Renders shareView (with its full scroll content) to a PNG and sends it to WeChat. When
     * mapView is not inside shareView, the map is drawn above the details.
     */
    fun shareWechatFriend(activity: Activity, shareView: View, mapView: View?) {
        val details = render(shareView)
        val map = if (mapView != null && !isInside(mapView, shareView)) render(mapView) else null
        val image = if (map == null) details else stack(map, details)
        val file = File(activity.cacheDir, "share/patrol_share.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Same authority as TDevice's FileProvider.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            component = ComponentName(WECHAT_PACKAGE, WECHAT_SHARE_UI)
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show()
        }
    }

    private fun isInside(child: View, parent: View): Boolean {
        var p: ViewParent? = child.parent
        while (p != null) {
            if (p === parent) return true
            p = p.parent
        }
        return false
    }

    // A scroll container is drawn at the height of its content, not just the visible part.
    private fun render(view: View): Bitmap {
        val content = (view as? ViewGroup)?.takeIf { it.childCount == 1 }?.getChildAt(0)
        val height = maxOf(view.height, content?.height ?: 0, 1)
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        if (content != null && content.height > view.height) content.draw(canvas) else view.draw(canvas)
        return bitmap
    }

    private fun stack(top: Bitmap, bottom: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(maxOf(top.width, bottom.width), top.height + bottom.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f, top.height.toFloat(), null)
        return result
    }
}
