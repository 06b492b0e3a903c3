package com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows the material at Url_link in a WebView with JavaScript on: plays a video file or a video page link. */
open class PlayerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("Url_link") ?: "")
    }
}

/** Shows a photo, audio or any other material as PlayerActivity does, titled with Header. */
class MaterialShowActivity : PlayerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("Header")
    }
}

/** Hands the PDF at Url_link to the device's PDF viewer, as a WebView shows none, and closes. */
class OpenPDFFileActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pdf = Uri.parse(intent.getStringExtra("Url_link") ?: "")
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(pdf, "application/pdf"))
        finish()
    }
}
