/*
 * Loads images for PictureSelector through Glide. Thumbnails, folder covers and grid cells load
 * straight into their ImageView. The preview method can instead decode a Bitmap for a
 * SubsamplingScaleImageView, and it reports loading start and end through the optional callback.
 */
package com.garririx.qlsmanagestation.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Image loading for PictureSelector, which (from 2.5 on) refuses to open without one: all images
 * go through Glide.
 */
object GlideEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        // The plain ImageView is used when there is no long-image view or it is not visible. In
        // that case the callback is never called.
        if (longImageView == null || longImageView.visibility != View.VISIBLE) {
            Glide.with(context).load(url).into(imageView)
            return
        }
        // asBitmap is needed because the long-image view takes an ImageSource built from a Bitmap,
        // not a Drawable.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onLoadStarted(placeholder: Drawable?) {
                callback?.onShowLoading()
            }

            // The loading indicator is hidden before the image is set, on success and on failure
            // alike.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                longImageView.setImage(ImageSource.cachedBitmap(resource))
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onHideLoading()
            }

            // Left empty, since the target holds no reference of its own to clear.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}
