package com.telriro.commonlib.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.telriro.commonlib.R
import com.telriro.commonlib.view.customView.LollipopFixedWebView2
import com.telriro.commonlib.view.customView.TitleBackView

/**
 * Shows a web page (extra "url") or an HTML text (extra "html") under a title bar (extra "title"; when empty, the
 * page's own title). Back goes back in the page history first.
 */
class Html5Activity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html5)
        val titleView = findViewById<TitleBackView>(R.id.title_view)
        val title = intent.getStringExtra("title")
        titleView.setTitle(title)
        webView = LollipopFixedWebView2(this)
        findViewById<FrameLayout>(R.id.web_layout).addView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                if (TextUtils.isEmpty(title)) titleView.setTitle(pageTitle)
            }
        }
        val html = intent.getStringExtra("html")
        if (!TextUtils.isEmpty(html)) webView.loadDataWithBaseURL(null, html!!, "text/html", "utf-8", null)
        else webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?, title: String?) = start(context, url, null, title)

        @JvmStatic
        fun start(context: Context, url: String?, html: String?, title: String?) {
            context.startActivity(Intent(context, Html5Activity::class.java)
                .putExtra("url", url).putExtra("html", html).putExtra("title", title))
        }
    }
}
