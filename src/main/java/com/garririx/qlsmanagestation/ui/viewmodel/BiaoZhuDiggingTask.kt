/*
 * Shows a callout for the graphic a map tap hit, labelled with its diggingName attribute. run
 * blocks on the identify future, takes the first graphic found, zooms the MapView held by
 * MainViewmodel to that graphic's extent, and shows the name at the tapped point. When nothing was
 * hit, it hides the given view instead.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.util.TDevice
import java.util.concurrent.ExecutionException

class BiaoZhuDiggingTask(private val diggingListenableFuture: ListenableFuture<IdentifyGraphicsOverlayResult>, private val viewmodel: MainViewmodel, private val view: View, private val context: Context, private val point: Point):Runnable {
    override fun run() {
        try {
            // get() blocks until the identify request finishes. A failed request comes out as an
            // ExecutionException, which is caught below.
            val graphics = diggingListenableFuture.get().graphics
            if (!graphics.isEmpty()) {
                for (graphic in graphics) {
                    // The cast needs diggingName to be present and to be a String. Anything else
                    // throws an exception that neither catch clause handles.
                    var name = graphic.attributes.get("diggingName") as String
                    val calloutContent = TextView(App.instance)
                    calloutContent.setTextColor(TDevice.getColor(R.color.app_color_blue_2))
                    calloutContent.isSingleLine = false
                    calloutContent.isVerticalScrollBarEnabled = true
                    calloutContent.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                    calloutContent.movementMethod = ScrollingMovementMethod()

                    // get callout, set content and show
                    val mCallout = viewmodel.mapView?.callout
                    // Any callout already open is dismissed first, so the new content replaces it.
                    if (mCallout != null && mCallout.isShowing()) {
                        mCallout.dismiss()
                    }
                    //显示询情信息
                    calloutContent.append("矿区： $name")
                    viewmodel.mapView?.let { mapView ->
                        val style = Callout.Style(context)
                        // The map zooms to the graphic's extent with 200 of padding. The callout
                        // itself stays at the tapped point, not at the graphic's centre.
                        mapView?.setViewpointGeometryAsync(graphic.geometry.extent, 200.0)
                        style.borderColor = TDevice.getColor(R.color.app_color_blue_2_disabled)
                        mapView.callout.style = style
                        mapView.callout.location = point
                        mapView.callout.content = calloutContent
                        mapView.callout.show()
                    }
                    //已经获取到要显示的图形，下面的的图形不再需要显示了,只显示一个，在执照到目标i后就break
                    break
                }
            } else {
                // none of the graphics are within tolerance
                //没有目标节点被点击到，当前显示布局为可见时，隐藏即可
                if(view.visibility == View.VISIBLE){
                    view.visibility = View.GONE
                }
            }
        } catch (e: InterruptedException) {
            // Both failures only print the stack trace, so no callout is shown or dismissed.
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
    }

}
