/*
 * Lets the user photograph or pick one image, sends it to a remote image classification service
 * and shows up to three returned matches with their details. Capture starts as soon as the screen
 * is built, and the camera and gallery routes both return through onActivityResult under one
 * request code. That callback shows the image with the scanning layout and starts a worker thread
 * for advancedGeneral, which reads, encodes and posts the file. The response reaches
 * analysisResult on the UI thread, which picks a layout by match count, and setViewData fills the
 * detail area for whichever match is selected.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.bean.BaiduPlant
import com.garririx.qlsmanagestation.util.Base64Util
import com.garririx.qlsmanagestation.util.FileUtil
import com.garririx.qlsmanagestation.util.GsonUtils
import com.garririx.qlsmanagestation.util.HttpUtil
import com.garririx.qlsmanagestation.util.ScanAnimation
import java.net.URLEncoder

class AIActivity : BaseTitlebarActivity() {
     /**
      * Created in initUI. Its view is added inside the sca layout, so showing or hiding sca is
      * what shows or hides the animation while a request runs.
      */
     var ani: ScanAnimation? = null
    /**
     * Last selection returned by the picker. It is passed back to openImageSelector as the
     * preselected media, and it is replaced by every OK result on CHOOSE_REQUEST; only its first
     * item is ever sent for recognition.
     */
    var selectList: List<LocalMedia> = ArrayList<LocalMedia>()
    override fun getLayout(): Int {
        return R.layout.activity_ai
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText("植物识别")
    }

    /**
     * The animation is built and attached before the camera opens, so the scan layout already
     * holds it when the first result arrives. The screen opens straight into capture mode; the
     * buttons wired in initListener let the user retake or pick from the gallery later.
     */
    override fun initUI() {
        ani = ScanAnimation(this)
        var layout = findViewById<RelativeLayout>(R.id.sca)
        layout.addView(ani!!.contentView)
        ani!!.startAnimation()
        initListener()
        openCamera()
    }

    fun initListener(){
        // takepic reopens the camera; localfile opens the gallery restricted to images.
        findViewById<TextView>(R.id.takepic).setOnClickListener { openCamera() }
        findViewById<TextView>(R.id.localfile).setOnClickListener {
            openImageSelector(PictureMimeType.ofImage())
        }
    }

    /**
     * This and openImageSelector both use PictureConfig.CHOOSE_REQUEST, so onActivityResult
     * handles camera and gallery results along one path.
     */
    fun openCamera(){
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .previewImage(true) // 是否可预览图片
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Gallery picker limited to one item, with a camera button inside it and compression turned
     * off. selectMode decides which media kinds are listed; initListener passes images only.
     */
    fun openImageSelector(selectMode: Int) {
        PictureSelector.create(this)
            .openGallery(selectMode)
            .theme(R.style.picture_QQ_style)
            .selectionMedia(selectList)
            .maxSelectNum(1)
            .imageSpanCount(4)
            .selectionMode( PictureConfig.MULTIPLE)
            .setOutputCameraPath("") // 自定义拍照保存路径
            .videoMaxSecond(1000)
            .compress(false)
            .minimumCompressSize(100)
            .previewImage(true) // 是否可预览图片
            .isCamera(true) // 是否显示拍照按钮
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    //下面是回调方法
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or another request code falls through without touching any view, so
        // the previous result stays on screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The stored selection is replaced even when it comes back empty; in that case
                // nothing else happens.
                selectList = PictureSelector.obtainMultipleResult(data)
                if(selectList.isNotEmpty()){
                    val option = RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                    // Only the first item is used, so any further items in the list are ignored.
                    var media = selectList[0]
                    Glide.with(this).load(media.path).apply(option).into(findViewById<ImageView>(R.id.pic_result))
                    // The scan layout is shown and the results hidden before the request starts;
                    // analysisResult, or the catch in advancedGeneral, swaps them back.
                    findViewById<RelativeLayout>(R.id.sca).visibility=View.VISIBLE
                    findViewById<NestedScrollView>(R.id.scroll_view).visibility=View.GONE
                    // The file read and the network post run off the UI thread. media.path is
                    // captured here, so a later selection does not change which file this thread
                    // sends.
                    Thread(Runnable { run { advancedGeneral(media.path) } }).start()
                }
            }
        }
    }

    /**
     * 获取植物识别结果
     */
    fun advancedGeneral(path:String):String? {
        // Stays null if anything before the post throws, and is then what the method returns.
        var result:String? = null
        try {
            // Reads the whole file into memory and turns the bytes into Base64 text.
            val imgStr = Base64Util.encode(FileUtil.readFileByBytes(path))
            // Base64 text can contain '+', '/' and '=', which carry meaning in a form-encoded body
            // (a raw '+' would be read as a space), so the text is URL-encoded as UTF-8 before it
            // goes into the parameter string.
            val imgParam = URLEncoder.encode(imgStr, "UTF-8")
            // Two form fields joined with '&'; any field added here must also be URL-encoded if it
            // can hold reserved characters.
            val param = "image=$imgParam&baike_num=3"
            // Passes the endpoint, the token held in ManageStation and the form body to
            // HttpUtil.post; its return value is the string analysisResult parses.
            result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general", ManageStation.access_token, param)
            // analysisResult touches views, so it is posted back to the UI thread. It is reached
            // only when reading, encoding and posting all succeed. If any of them throws, this is
            // skipped and the catch below hides the scan layout and tells the user instead.
            runOnUiThread { analysisResult(result) }
        } catch (e: Exception) {
            e.printStackTrace()
            // This view change must also be posted to the UI thread. The result area comes back
            // showing whatever it held before, since nothing here clears the old match text.
            runOnUiThread {
                findViewById<RelativeLayout>(R.id.sca).visibility=View.GONE
                findViewById<NestedScrollView>(R.id.scroll_view).visibility=View.VISIBLE
                Toast.makeText(this, "识别失败", Toast.LENGTH_SHORT).show()
            }
        }
        return result
    }

    /**
     * Lays out one button per match, up to three, by the size of bean.result: zero, one, two, or
     * three and more. For example, a list of five matches takes the last branch, shows entries 0
     * to 2 and ignores the rest. In every non-empty branch the first match starts selected and is
     * passed to setViewData.
     */
    private fun analysisResult(resultStr: String?) {
        findViewById<RelativeLayout>(R.id.sca).visibility=View.GONE
        findViewById<NestedScrollView>(R.id.scroll_view).visibility=View.VISIBLE
        // The cast assumes GsonUtils.fromJson returns a BaiduPlant for this class argument; the
        // branches below read only its result list.
        val bean = GsonUtils.fromJson(resultStr,BaiduPlant::class.java) as BaiduPlant
        if (bean.result.size == 0) {
            findViewById<TextView>(R.id.btn_ar_result1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_ar_result2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_ar_result3).visibility = View.VISIBLE
            // With no matches the three buttons together spell a no-result message, all in the
            // normal style, and the detail fields are hidden with a placeholder description.
            findViewById<TextView>(R.id.btn_ar_result1).setText("无")
            findViewById<TextView>(R.id.btn_ar_result2).setText("结")
            findViewById<TextView>(R.id.btn_ar_result3).setText("果")

            findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_normal)
            findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_normal)
            findViewById<TextView>(R.id.btn_ar_result3).background = getDrawable(R.drawable.bg_ar_plant_normal)

            findViewById<TextView>(R.id.tv_ar_result_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_ar_result_similarity).visibility = View.GONE

            findViewById<QMUIRadiusImageView>(R.id.iv_ar_result_img).visibility = View.GONE

            findViewById<TextView>(R.id.tv_ar_result_description).setText("无")
            // Clearing the listeners matters because the buttons keep listeners from an earlier
            // response, which would otherwise still switch to that response's matches.
            findViewById<TextView>(R.id.btn_ar_result1).setOnClickListener(null)
            findViewById<TextView>(R.id.btn_ar_result2).setOnClickListener(null)
            findViewById<TextView>(R.id.btn_ar_result3).setOnClickListener(null)

        } else if (bean.result.size == 1) {
            // One match: only the first button shows, and its listener is removed because there is
            // nothing to switch to.
            findViewById<TextView>(R.id.btn_ar_result1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_ar_result2).visibility = View.GONE
            findViewById<TextView>(R.id.btn_ar_result3).visibility = View.GONE

            findViewById<TextView>(R.id.btn_ar_result1).setText(bean.result[0].keyword)
            findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_selected)
            findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.colorPrimary))

            setViewData(bean.result[0])
            findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.colorPrimary))
            findViewById<TextView>(R.id.btn_ar_result1).setOnClickListener(null)

        } else if (bean.result.size == 2) {
            findViewById<TextView>(R.id.btn_ar_result1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_ar_result2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_ar_result3).visibility = View.GONE

            findViewById<TextView>(R.id.btn_ar_result1).setText(bean.result[0].keyword)
            // The selected state pairs the selected drawable with colorPrimary text and the normal
            // state pairs the normal drawable with white text; every listener below keeps these
            // pairs together.
            findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_selected)
            findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.colorPrimary))

            findViewById<TextView>(R.id.btn_ar_result2).setText(bean.result[1].keyword)
            findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_normal)
            findViewById<TextView>(R.id.btn_ar_result2).setTextColor(getColor(R.color.white))

            setViewData(bean.result[0])
            findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.colorPrimary))

            // Each listener closes over this response's bean, so clicks pick from the latest
            // analysis until the next response replaces the listeners. Each click resets the other
            // button before highlighting its own, so exactly one looks selected.
            findViewById<TextView>(R.id.btn_ar_result1).setOnClickListener(View.OnClickListener {
                findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_selected)
                findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_normal)

                findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.btn_ar_result2).setTextColor(getColor(R.color.white))
                setViewData(bean.result[0])
            })
            findViewById<TextView>(R.id.btn_ar_result2).setOnClickListener(View.OnClickListener {
                findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_normal)
                findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_selected)
                findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.white))
                findViewById<TextView>(R.id.btn_ar_result2).setTextColor(getColor(R.color.colorPrimary))
                setViewData(bean.result[1])
            })
        } else {
            // Three or more matches: all three buttons show. The size checks above guarantee at
            // least three entries here, which keeps bean.result[2] in range.
            findViewById<TextView>(R.id.btn_ar_result1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_ar_result2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_ar_result3).visibility = View.VISIBLE

            findViewById<TextView>(R.id.btn_ar_result1).setText(bean.result[0].keyword)
            findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_selected)

            findViewById<TextView>(R.id.btn_ar_result2).setText(bean.result[1].keyword)
            findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_normal)

            findViewById<TextView>(R.id.btn_ar_result3).setText(bean.result[2].keyword)
            findViewById<TextView>(R.id.btn_ar_result3).background = (getDrawable(R.drawable.bg_ar_plant_normal))

            setViewData(bean.result[0])
            findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.colorPrimary))
            findViewById<TextView>(R.id.btn_ar_result2).setTextColor(getColor(R.color.white))
            findViewById<TextView>(R.id.btn_ar_result3).setTextColor(getColor(R.color.white))
            // Same pattern as the two-match case, but each click must reset all three buttons;
            // adding a fourth button would mean updating every listener in this branch.
            findViewById<TextView>(R.id.btn_ar_result1).setOnClickListener(View.OnClickListener {
                findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_selected)
                findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_normal)
                findViewById<TextView>(R.id.btn_ar_result3).background = getDrawable(R.drawable.bg_ar_plant_normal)
                findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.btn_ar_result2).setTextColor(getColor(R.color.white))
                findViewById<TextView>(R.id.btn_ar_result3).setTextColor(getColor(R.color.white))
                setViewData(bean.result[0])
            })
            findViewById<TextView>(R.id.btn_ar_result2).setOnClickListener(View.OnClickListener {
                findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_normal)
                findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_selected)
                findViewById<TextView>(R.id.btn_ar_result3).background = getDrawable(R.drawable.bg_ar_plant_normal)
                findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.white))
                findViewById<TextView>(R.id.btn_ar_result2).setTextColor(getColor(R.color.colorPrimary))
                findViewById<TextView>(R.id.btn_ar_result3).setTextColor(getColor(R.color.white))
                setViewData(bean.result[1])
            })
            findViewById<TextView>(R.id.btn_ar_result3).setOnClickListener(View.OnClickListener {
                findViewById<TextView>(R.id.btn_ar_result1).background = getDrawable(R.drawable.bg_ar_plant_normal)
                findViewById<TextView>(R.id.btn_ar_result2).background = getDrawable(R.drawable.bg_ar_plant_normal)
                findViewById<TextView>(R.id.btn_ar_result3).background = getDrawable(R.drawable.bg_ar_plant_selected)
                findViewById<TextView>(R.id.btn_ar_result1).setTextColor(getColor(R.color.white))
                findViewById<TextView>(R.id.btn_ar_result2).setTextColor(getColor(R.color.white))
                findViewById<TextView>(R.id.btn_ar_result3).setTextColor(getColor(R.color.colorPrimary))
                setViewData(bean.result[2])
            })
        }
    }

    /**
     * Shows and fills the detail area for one match: name, similarity, image and description. It
     * runs once for the first match when results arrive and again on each button click, so it
     * overwrites every field it shows instead of relying on earlier state.
     */
    private fun setViewData(info: BaiduPlant.ResultBean) {
        findViewById<TextView>(R.id.tv_ar_result_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_ar_result_similarity).visibility = View.VISIBLE
        findViewById<QMUIRadiusImageView>(R.id.iv_ar_result_img).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_ar_result_name).setText(info.keyword)
        val score = info.score
        // The score is formatted by GsonUtils.getPercentFormat with the arguments 2 and 2 and
        // appended after the similarity label.
        findViewById<TextView>(R.id.tv_ar_result_similarity).setText("相似度"+ GsonUtils.getPercentFormat(score, 2, 2))

        // The default image serves as both placeholder and error image, so a failed load of
        // image_url still leaves a picture in the view.
        val options:RequestOptions = RequestOptions()
            .placeholder(R.mipmap.default_image)
            .error(R.mipmap.default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this).load(info.baike_info.image_url).apply(options)
            .into(findViewById<QMUIRadiusImageView>(R.id.iv_ar_result_img))

        // A null or empty description falls back to the same placeholder the no-match branch uses,
        // so the text never keeps the previous match's description.
        findViewById<TextView>(R.id.tv_ar_result_description).setText(
            if (!info.baike_info.description.isNullOrEmpty()) info.baike_info.description else "无")
    }

    companion object {
        const val MAX_TEXT_LENGTH: Int = 120
    }
}
