/*
 * Lets the user pick or shoot one image, shows it and sends it off for recognition. Both buttons
 * open the same PictureSelector gallery with request code 188; onActivityResult loads the first
 * chosen image into pic_result with Glide and runs advancedGeneral on a new thread. That method
 * Base64-encodes the file, URL-encodes it as the image form field and posts it together with
 * ManageStation.access_token. A Camera is opened in initUI and onResume and released in onPause,
 * so it is held only while the activity is in the foreground.
 */
package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.util.Base64Util
import com.garririx.qlsmanagestation.util.FileUtil
import com.garririx.qlsmanagestation.util.HttpUtil
import kotlinx.android.synthetic.main.activity_idcard.*
import java.net.URLEncoder

class IDCardActivity : BaseTitlebarActivity(){

    /**
     * Null when the device has no camera, when opening failed, or after onPause; onResume reopens
     * it only when null.
     */
    private var mCameraInstance:Camera? = null

    companion object{
        const val MAX_TEXT_LENGTH = 120
    }
    /**
     * Handed back to the selector as the preselected items and replaced with each new result.
     */
    var selectList:List<LocalMedia> = ArrayList()

    override fun getLayout() = R.layout.activity_idcard

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText("身份证识别")
    }

    override fun initUI() {
        this.initListener()
        mCameraInstance = getCameraInstance()
    }

    override fun onResume() {
        super.onResume()
        if(mCameraInstance == null){
            mCameraInstance = getCameraInstance()
        }
    }

    override fun onPause() {
        // Camera.open takes the camera exclusively, so it is released each time the activity
        // leaves the foreground, then nulled so onResume's check opens it again.
        mCameraInstance?.release()
        mCameraInstance = null
        super.onPause()
    }

    private fun getCameraInstance():Camera?{
        if(!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            return null
        }

        var cam:Camera? = null
        try {
            // Throws when the camera is in use or unavailable; the exception is printed and null
            // is returned.
            cam = Camera.open()
        }catch (e: Exception){
            e.printStackTrace()
        }
        return cam
    }

    fun initListener(){
        // Both buttons make the same call, and the gallery shows its own camera button, so taking
        // a photo and picking a file lead to the same screen.
        takepic.setOnClickListener{
            openImageSelector(PictureMimeType.ofImage())
        }
        localfile.setOnClickListener {
            openImageSelector(PictureMimeType.ofImage())
        }

    }
        fun openImageSelector(selectMode: Int) {
            // A single image at most, four columns and no compression; the request code 188 must
            // match the branch in onActivityResult.
            PictureSelector.create(this)
                .openGallery(selectMode)
                .theme(R.style.picture_QQ_style)//主题
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .maxSelectNum(1)// 最大图片选择数量 int
                .imageSpanCount(4)//显示列数
                .selectionMode(2)// 单选 or 多选
                .setOutputCameraPath("")// 自定义相机输出目录 String
                .videoMaxSecond(1000)//显示多少秒以内的视频或音频也可适用 int
                .compress(false)// 是否压缩
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .previewImage(true)
                .isCamera(true)// 是否显示拍照按钮 true or false
                .forResult(188)//结果回调onActivityResult code
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Cancelled or failed picks are ignored, and an empty result list skips both the
            // preview and the upload.
            if(resultCode == Activity.RESULT_OK) {
                when(requestCode){
                    188->{
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        this.selectList = selectList
                        if(this.selectList.isNotEmpty()){
                            val media = this.selectList[0]

                            // The placeholder colour shows until Glide finishes loading the
                            // centre-cropped image.
                            val requestOptions = RequestOptions()
                                .centerCrop()
                                .placeholder(R.color.color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)

                            Glide.with(this)
                                .load(media.path)
                                .apply(requestOptions)
                                .into(this.findViewById<ImageView>(R.id.pic_result))

                            // advancedGeneral reads a file and makes a network request, which
                            // Android does not allow on the main thread.
                            val thread = object:Thread(){

                                override fun run() {
                                    super.run()
                                    advancedGeneral(media.path)
                                }
                            }
                            thread.start()
                        }

                    }
                }
            }
        }



    /**
     * 通用物体和场景识别
     */
     fun advancedGeneral(path: String):String? {

        // 本地文件路径
        try {

            val imgStr = Base64Util.encode(FileUtil.readFileByBytes(path))
            // Base64 text can contain +, / and =, so it is URL-encoded to survive as a form field
            // value.
            val params = "image=" + URLEncoder.encode(imgStr, "UTF-8")
            // Sends the form body with the access token to the image-classification endpoint; the
            // response text becomes the return value.
            val result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general", ManageStation.access_token, params)
            runOnUiThread {

            }


            return result
        } catch (e: Exception) {
            // Any failure reading, encoding or posting is printed and turns into a null result.
            e.printStackTrace()
        }

        return  null
    }



}
