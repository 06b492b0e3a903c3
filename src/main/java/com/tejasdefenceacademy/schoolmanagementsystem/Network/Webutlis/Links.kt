package com.tejasdefenceacademy.schoolmanagementsystem.Network.Webutlis

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

object Links {
    /** The API's base URL, a setting: the system property study_material.base_url. */
    @JvmField
    var BASE_URL: String = System.getProperty("study_material.base_url", "http://localhost:8089/")

    /** Makes the app's download folder and downloads the file at [url] into it, under the file's own name. */
    fun create_image_folder(url: String, context: Context) {
        val folder = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "StudyMaterial")
        folder.mkdirs()
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri).setDestinationUri(Uri.fromFile(File(folder, uri.lastPathSegment ?: "")))
        context.getSystemService(DownloadManager::class.java).enqueue(request)
    }
}
