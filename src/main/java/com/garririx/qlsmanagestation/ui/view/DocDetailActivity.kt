package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.MyVpAdapter
import com.garririx.qlsmanagestation.ui.bean.ManagerDocDetail
import com.garririx.qlsmanagestation.ui.bean.RedHeadBean
import com.garririx.qlsmanagestation.ui.fragment.DocPaperFragment
import com.garririx.qlsmanagestation.ui.fragment.DocStatisticFragment
import com.garririx.qlsmanagestation.ui.fragment.DocTrackFragment
import com.garririx.qlsmanagestation.ui.viewmodel.DocumentManagerViewmodel
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import kotlinx.android.synthetic.main.activity_doc_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class DocDetailActivity : BaseTitlebarActivity() {
    override fun getLayout(): Int = R.layout.activity_doc_detail

    val vm: DocumentManagerViewmodel by viewModel()

    private var doc_id = 0
    private var showComment = false
    private var selectList = mutableListOf<LocalMedia>()
    private var headList = arrayListOf<RedHeadBean>()
    private var docDetail = ManagerDocDetail()

    override fun initUI() {
        setTitlebarText(getString(R.string.document_detail))
        // A missing extra falls back to 0, and the detail request is still sent with that id.
        doc_id = intent.getIntExtra("doc_id", 0)
        // When false, every process* method returns without touching the views, so the screen only
        // displays the document.
        showComment = intent.getBooleanExtra("showComment", false)
        vm.getDocDetail(doc_id)
        // Each new detail value reruns docState and setupViewPager. setOnClickListener replaces
        // earlier listeners, so buttons never stack duplicate handlers.
        vm.document_detail.observe(
            this,
            Observer {
                if (it != null) {
                    docDetail = it
                    //标题
                    tv_detail_title.text = docDetail.title
                    //公文内容
                    showDetailContent(docDetail.content)
                    // Sender office and draft time share one line, separated by a tab.
                    tv_detail_dept_name.text = "${docDetail.sendOfficeId}\t${docDetail.draftDatetime}"
                    tv_detail_paper_name.text = docDetail.paperName
                    docState(docDetail)
                    setupViewPager()
                }
            }
        )
        observeListner()
    }

    private fun observeListner() {
        vm.obv_shen.observe(this, Observer {
            handleSuccess(it)
        })
        vm.obv_he.observe(this, Observer {
            handleSuccess(it)
        })
        vm.obv_qian.observe(this, Observer {
            handleSuccess(it)
        })
        vm.obv_jybh.observe(this, Observer {
            handleSuccess(it)
        })
        vm.obv_check.observe(this, Observer {
            handleSuccess(it)
        })
        vm.obv_set_red.observe(this, Observer {
            handleSuccess(it)
        })
        vm.obv_waterMarker.observe(this, Observer {
            handleSuccess(it)
        })
    }

    /**
     * Every action result ends here. True shows a toast and closes the screen, so the list behind
     * it can reload. False leaves the screen open so the user can retry.
     */
    private fun handleSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            ToastUtil.showShort("操作成功")
            this.finish()
        }
    }

    private fun docState(currentBean: ManagerDocDetail) {
        val currentFlow = currentBean.currentFlow
        // With no current flow, no branch runs and the screen stays read-only, with no comment
        // panel or buttons.
        if (currentBean.currentFlow != null) {
            when {
                currentFlow?.documentState == 1 -> {
                    val content = currentBean.content
                    processHeGao(content)
                }
                currentFlow?.documentState == 2 -> {
                    val content = currentBean.content
                    processShenGao(content)
                }
                currentFlow?.documentState == 3 -> {
                    val content = currentBean.content
                    processQian(content)
                }
                currentFlow?.documentState == 4 -> {
                    processSerial()
                }
                /**拟稿人校对*/
                currentFlow?.documentState == 0
                        && (currentFlow?.handleResult == 2 || currentFlow?.handleResult == 4)
                        && currentFlow?.status == 0 -> {
                    processCheck()
                }
                currentFlow?.documentState == 0 && currentFlow?.handleResult == 3
                        && currentFlow?.status == 0 -> {
                    processSetRed()
                }
                currentFlow?.documentState == 5 -> {
                    processMarker(currentBean)
                }
                // This catch-all for state 0 must stay after the two narrower state-0 branches.
                // The `when` takes the first match, so moving it up would hide drafter check and
                // red-head setting.
                currentFlow?.documentState == 0 -> processEdit()
            }
        }
    }

    private fun processEdit() {
        /**拟稿*/
        if (showComment) {
            ll_doc_comment.visibility = View.VISIBLE
            et_doc_remark.hint = "请在网页端重新编辑后提交"
            et_doc_remark.isEnabled = false
            btn_doc_pass.visibility = View.GONE
            btn_doc_refuse.visibility = View.GONE
        }
    }


    private fun processHeGao(content: String) {
        /**核稿*/
        if (showComment) {
            ll_doc_comment.visibility = View.VISIBLE
            et_doc_remark.hint = "填写核稿意见"
            btn_doc_pass.setOnClickListener {
                // Approve sends result 1 and may carry an empty remark. Reject sends 0 and needs a
                // non-blank remark.
                vm.heFile(content, doc_id, 1, et_doc_remark.text.toString())
            }
            btn_doc_refuse.setOnClickListener {
                if (!et_doc_remark.text.toString().isBlank()) {
                    vm.heFile(content, doc_id, 0, et_doc_remark.text.toString())
                } else {
                    ToastUtil.showShort("填写拒绝理由")
                }
            }
        }
    }

    private fun processShenGao(content: String) {
        /**审稿*/
        if (showComment) {
            ll_doc_comment.visibility = View.VISIBLE
            et_doc_remark.hint = "填写审稿意见"
            btn_doc_pass.setOnClickListener {
                vm.shenFile(content, doc_id, 1, et_doc_remark.text.toString())
            }
            btn_doc_refuse.setOnClickListener {
                if (!et_doc_remark.text.toString().isBlank()) {
                    vm.shenFile(content, doc_id, 0, et_doc_remark.text.toString())
                } else {
                    ToastUtil.showShort("填写拒绝理由")
                }
            }
        }
    }

    private fun processQian(content: String) {
        /**签发*/
        if (showComment) {
            ll_doc_comment.visibility = View.VISIBLE
            et_doc_remark.hint = "填写签发意见"
            btn_doc_pass.setOnClickListener {
                vm.qianFile(content, doc_id, 1, et_doc_remark.text.toString())
            }
            btn_doc_refuse.setOnClickListener {
                if (!et_doc_remark.text.toString().isBlank()) {
                    vm.qianFile(content, doc_id, 0, et_doc_remark.text.toString())
                } else {
                    ToastUtil.showShort("填写拒绝理由")
                }
            }
        }
    }

    private fun processSerial() {
        /**机要编号*/
        if (showComment) {
            // Here the remark field holds the serial number itself, so it is required. There is no
            // reject path, so the refuse button is hidden.
            et_doc_remark.hint = "填写机要编号"
            ll_doc_comment.visibility = View.VISIBLE
            btn_doc_refuse.visibility = View.GONE
            btn_doc_pass.setOnClickListener {
                if (!et_doc_remark.text.toString().isBlank()) {
                    vm.serialNumberFile(
                        et_doc_remark.text.toString(),
                        doc_id
                    )
                } else {
                    ToastUtil.showShort("填写机要编号")
                }
            }
        }
    }

    private fun processCheck() {
        /**草稿校对*/
        if (showComment) {
            ll_doc_comment.visibility = View.VISIBLE
            et_doc_remark.hint = "拟稿人校对"
            et_doc_remark.isEnabled = true
            // Only the result flag and id are sent. The remark text is not passed to
            // drafterCheckDoc.
            btn_doc_pass.setOnClickListener { vm.drafterCheckDoc(1, doc_id) }
            btn_doc_refuse.setOnClickListener {
                if (!et_doc_remark.text.toString().isBlank()) {
                    vm.drafterCheckDoc(0, doc_id)
                } else {
                    ToastUtil.showShort("填写不通过理由")
                }
            }
        }
    }

    private fun processSetRed() {
        /**设置红头*/
        if (showComment) {
            tv_set_red.visibility = View.VISIBLE
            tv_confidential_number.visibility = View.VISIBLE
            tv_red_line.visibility = View.VISIBLE
            ll_doc_comment.visibility = View.GONE
            ll_set_red.visibility = View.VISIBLE
            // The head list arrives asynchronously. Until it does, chooseRedHead shows a loading
            // toast instead of the sheet.
            vm.redHeadList()
            vm.obv_head_list.observe(this, Observer {
                if (it != null) {
                    headList = it as ArrayList<RedHeadBean>
                }
            })
            btn_red_head.setOnClickListener { chooseRedHead() }
            btn_red_head_sure.setOnClickListener {
                // The chosen RedHeadBean is kept in the button tag. A null tag means nothing has
                // been picked yet.
                if (btn_red_head.tag != null) {
                    vm.setDocRed(doc_id, (btn_red_head.tag as RedHeadBean).id)
                } else {
                    ToastUtil.showShort("请选择红头文件")
                }
            }
        }
    }

    private fun processMarker(detail: ManagerDocDetail) {
        /**添加用印*/
        if (showComment) {
            tv_set_red.visibility = View.VISIBLE
            tv_confidential_number.visibility = View.VISIBLE
            tv_red_line.visibility = View.VISIBLE
            detail.redHead
            tv_red_line.setBackgroundColor(Color.RED)
            tv_set_red.text = detail.paperName
            tv_set_red.setTextColor(Color.RED)
            tv_confidential_number.text = detail.docJyNum
            ll_doc_comment.visibility = View.GONE
            ll_set_red.visibility = View.VISIBLE
            // The red-head button is reused as the image picker for this state.
            btn_red_head.text = "用印"
            btn_red_head.setOnClickListener { openImageSelector(PictureMimeType.ofImage()) }
            btn_red_head_sure.setOnClickListener {
                if (selectList.isNotEmpty()) {
                    // Only the first picked image is uploaded, and maxSelectNum(1) keeps the pick
                    // to one.
                    vm.uploadMarker(doc_id, selectList[0].path)
                } else {
                    ToastUtil.showShort("请选择用印图片")
                }
            }
        }
    }

    private fun openImageSelector(selectMode: Int) {
        PictureSelector.create(this)
            .openGallery(selectMode)
            .theme(R.style.picture_QQ_style)// 主题样式设置
            .selectionMedia(selectList) // 是否传入已选图片
            .maxSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .videoMaxSecond(1000)
            .compress(SharedUtil.read("sp_pic_is_compress", true))// 是否压缩
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .recordVideoSecond(SharedUtil.read("sp_recording_time", 30))
            .previewImage(true)
            .isCamera(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the earlier selection and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // The result replaces the whole selection. An empty result leaves the preview
                    // hidden or as it was.
                    selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.isNotEmpty()) {

                        iv_doc_water_marker.visibility = View.VISIBLE
                        val options = RequestOptions().centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                        Glide.with(this)
                            .load(selectList?.get(0)?.path)
                            .apply(options)
                            .into(iv_doc_water_marker)
                        tv_detail_paper_name.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun chooseRedHead() {
        if (headList.isNotEmpty()) {
            QMUIBottomSheet.BottomListSheetBuilder(this)
                .apply {
                    headList.forEach { addItem(it.name) }

                    setOnSheetItemClickListener { dialog, itemView, position, tag ->
                        btn_red_head.tag = headList[position]
                        btn_red_head.text = headList[position].name
                        dialog.dismiss()
                    }
                }
                .build()
                .show()
        } else ToastUtil.showShort("数据加载中")
    }

    private fun showDetailContent(content: String) {
        wv_detail_content.settings.javaScriptEnabled = true
        wv_detail_content.settings.defaultTextEncodingName = "utf-8"
        //设置自适应屏幕，两者合用
        //将图片调整到适合WebView的大小
        wv_detail_content.settings.useWideViewPort = true
        //缩放至屏幕的大小
        wv_detail_content.settings.loadWithOverviewMode = true
        /**文字大小*/
        wv_detail_content.settings.textZoom = 220
        // With a null base URL, relative links and images in the HTML have nothing to resolve
        // against.
        wv_detail_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
    }
    private fun setupViewPager() {
        val adapter = MyVpAdapter(supportFragmentManager)
        adapter.addFragment(DocTrackFragment.getDocTrackFragment(doc_id)!!, "发文跟踪")
        adapter.addFragment(DocPaperFragment.getDocPaperFragment(docDetail)!!, "发文稿纸")
        adapter.addFragment(DocStatisticFragment.getDocStatisticFragment(doc_id)!!, "访问统计")
        // With three pages, a limit of 3 keeps all of them alive, so switching tabs does not
        // recreate fragments.
        vp_doc.offscreenPageLimit = 3
        vp_doc.adapter = adapter
        // Tab titles come from the adapter, in the order the fragments were added.
        tab_doc.setupWithViewPager(vp_doc)
    }

}
