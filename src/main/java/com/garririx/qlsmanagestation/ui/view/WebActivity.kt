/*
 * Shows either a remote page or an inline HTML string in a WebView with JavaScript, DOM storage
 * and zoom enabled, picking the title from which intent extra is present. Link navigation stays in
 * the same view, and the back key steps through its history before closing. onDestroy clears
 * cookies, cache, history, form data and WebView databases before destroying the view.
 */
package com.garririx.qlsmanagestation.ui.view

import android.graphics.Bitmap
import android.os.Build
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity

import kotlinx.android.synthetic.main.activity_web.*

class WebActivity:BaseTitlebarActivity(){

    override fun getLayout(): Int =
        R.layout.activity_web
    private var url:String = ""
    private var content:String=""
    private lateinit var mWebSettings:WebSettings

    override fun initUI() {
        mWebSettings = wv.settings
        mWebSettings.javaScriptEnabled = true
        mWebSettings.defaultTextEncodingName = "utf-8"
        mWebSettings.useWideViewPort = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.setSupportZoom(true)
        mWebSettings.builtInZoomControls = true
        mWebSettings.displayZoomControls = false
        mWebSettings.domStorageEnabled = true
        mWebSettings.allowFileAccess = true

        // A loading dialog is shown at each page start and hidden when that page finishes.
        wv.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showWaiteDialog("加载中")
            }
            override fun onPageFinished(view: WebView, url: String) {
                hideWaiteDialog()
            }
            // Returning true keeps every link in this view instead of handing it to the system.
            // The link is reloaded here only when a request object is supplied.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request!=null && Build.VERSION.SDK_INT>=21) {
                    view!!.loadUrl(request.url.toString())
                }
                return true
            }
        }
        content = intent.getStringExtra("html") ?: ""
        url = intent.getStringExtra("url") ?: ""
        // The fixed privacy address is checked first, then any other url. Only when there is no
        // url is the html extra used.
        if(url == "http://appsite.example:9080/comfile/privacy.html"){
            setTitlebarText("隐私政策")
            wv.loadUrl(url)
        }
        else if(url!!.isNotBlank()){
            setTitlebarText("项目管理")
            wv.loadUrl(url)
        } else if(content!!.isNotBlank()){
            setTitlebarText("新闻详情")
            // The base URL is null, so the content is loaded with no page origin. Its text is then
            // shown at the largest size.
            wv.loadDataWithBaseURL(null,content,"text/html","utf-8",null)
            mWebSettings.textSize = WebSettings.TextSize.LARGEST
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv != null) {
                if (wv.canGoBack()) {
                    wv.goBack()
                } else {
                    finish()
                }
            }
        }
        // Back is always reported as handled, so the default handling does not also act on the key
        // after goBack or finish.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }
    var fontSize = 1
    override fun beforeInitUI() {
        super.beforeInitUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
        // Clients are detached before destroy so no further page callbacks reach this activity.
        wv.webChromeClient = null
        wv.webViewClient = null
        wv.settings.javaScriptEnabled = false
        wv.clearCache(true)
        wv.clearHistory()
        wv.clearFormData()
        deleteDatabase("webviewCache.db")
        deleteDatabase("webview.db")
        wv.destroy()
    }
}
