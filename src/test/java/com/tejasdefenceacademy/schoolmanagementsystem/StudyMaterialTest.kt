/*
 * Robolectric tests drive the study-material screens against a local HTTP server, run as a child
 * process that starts afresh for each test. Its edits and deletes therefore never carry over
 * between tests. Requests run on background threads and post their results to the main looper, so
 * every check waits through waitFor, which idles that looper. StudyMaterialLauncher is run like a
 * test: it prints the launcher screen's rows and saves the screen as a PNG.
 */
package com.tejasdefenceacademy.schoolmanagementsystem

import android.app.*
import android.content.Intent
import android.graphics.*
import android.graphics.drawable.*
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.*
import com.tejasdefenceacademy.schoolmanagementsystem.Network.Webutlis.Links
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.io.*

fun waitFor(condition: () -> Boolean) {
    // Each round sleeps 20 ms, then runs the callbacks queued on the main looper. It fails with
    // "timed out" once 10 s pass.
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun rows(activity: Activity, count: Int): List<View> {
    val list = activity.findViewById<RecyclerView>(R.id.study_material_rv)
    // Both counts must match, because getChildAt only reaches rows that are laid out. This waits
    // only while every row fits on screen.
    waitFor { list.adapter?.itemCount == count && list.childCount == count }
    return (0 until count).map { list.getChildAt(it) }
}

/**
 * Tests read the material's name from folder_name by default.
 */
fun View.text(id: Int = R.id.folder_name) = findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StudyMaterialTest {
    private lateinit var stub: Process

    @Before
    fun startStub() {
        // Port "0" lets the server take any free port.
        stub = ProcessBuilder("java", "stubs/StudyMaterialServer.java", "0", "stubs/materials.tsv").start()
        // readLine blocks until the server prints "listening on port N", and the text after the
        // last space is N. The URL must be set before any activity starts, since each request
        // reads it.
        Links.BASE_URL = "http://localhost:" + stub.inputStream.bufferedReader().readLine().substringAfterLast(' ') + "/"
    }

    @After
    fun stopStub() = stub.destroy()

    // setup() runs onResume, so the list is already loading when this returns. The tests use "1"
    // for staff and "4" for students.
    private fun start(userType: String, screen: Class<out Activity> = StudyMaterialActivity::class.java, folder: String = "0") =
        Robolectric.buildActivity(screen, Intent().putExtra("user_type", userType).putExtra("folder_id", folder)).setup()

    private fun click(row: View, id: Int = R.id.batch_class_cv) = row.findViewById<View>(id).performClick()

    // A viewer starts only after view_study_material answers, so this polls for it.
    private fun opened(activity: Activity): Intent {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun Intent.viewer() = component!!.className.substringAfterLast('.')

    // Masking with 0xFFFFFF drops the alpha, keeping only the RGB of the icon's centre pixel.
    private fun iconColour(row: View): Int {
        val icon = row.findViewById<ImageView>(R.id.img_icon)
        waitFor { icon.drawable != null }
        return (icon.drawable as BitmapDrawable).bitmap.run { getPixel(width / 2, height / 2) and 0xFFFFFF }
    }

    @Test
    fun listShowsMaterialsWithTypeIconsAndStaffActions() {
        val staff = rows(start("1").get(), 4)
        assertEquals(listOf("Algebra notes", "Lab photo", "Morning anthem", "Physics lecture"), staff.map { it.text() })
        assertEquals("2026-09-01 1", staff[0].text(R.id.created_date_txt) + " " + staff[0].text(R.id.material_id))
        assertEquals(listOf(0xC62828, 0x2E7D32, 0x6A1B9A, 0xEF6C00), staff.map { iconColour(it) })
        assertTrue(staff[0].findViewById<ImageView>(R.id.thumbnail_img).drawable is GradientDrawable)
        val student = rows(start("4").get(), 4)
        for (icon in listOf(R.id.edit_icon, R.id.delete_icon))
            // Edit and delete icons are visible on a staff row and gone on a student row.
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(staff, student).map { it[0].findViewById<View>(icon).visibility })
    }

    @Test
    fun folderScreensShowTheirFolderAndOpenItForAStudent() {
        // The three subclasses share one base class, so folder "1" gives the same two rows on each
        // screen.
        for (screen in listOf(FolderNameActivity::class.java, SubFolderActivity::class.java, SubSubFolderActivity::class.java)) {
            val activity = start("4", screen, "1").get()
            val rows = rows(activity, 2)
            assertEquals(listOf("History film", "World map"), rows.map { it.text() })
            assertEquals(listOf(0xEF6C00, 0x2E7D32), rows.map { iconColour(it) })
            click(rows[1])
            assertEquals("MaterialShowActivity", opened(activity).viewer())
        }
    }

    @Test
    fun staffRowOpensTheViewerOfItsTypeAndDownloads() {
        val activity = start("1").get()
        val rows = rows(activity, 4)
        // Each click records a view first, then starts the viewer chosen by the material's type.
        val opened = rows.map { click(it); opened(activity) }
        assertEquals(listOf("OpenPDFFileActivity", "MaterialShowActivity", "MaterialShowActivity", "PlayerActivity"), opened.map { it.viewer() })
        // The viewers are built from the very intents that were started, with the same extras.
        val shown = opened.map { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
        val pdf = shadowOf(shown[0]).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "application/pdf", "http://localhost/algebra.pdf", true),
            listOf(pdf.action, pdf.type, pdf.dataString, shown[0].isFinishing))
        for (i in 1..3) {
            val webView = shadowOf(shown[i]).contentView as WebView
            assertEquals(opened[i].getStringExtra("Url_link") to true, shadowOf(webView).lastLoadedUrl to webView.settings.javaScriptEnabled)
        }
        click(rows[0], R.id.download_img)
        // Index 0 is the only download request, queued by the download icon.
        val request = shadowOf(shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(0))
        // "Download" is the value of Environment.DIRECTORY_DOWNLOADS.
        val folder = File(activity.getExternalFilesDir("Download"), "StudyMaterial")
        assertTrue(folder.isDirectory)
        assertEquals(listOf("http://localhost/algebra.pdf", Uri.fromFile(File(folder, "algebra.pdf")).toString()),
            listOf(request.uri, request.destination).map { it.toString() })
    }

    @Test
    fun studentViewUsesAnAttemptUntilNoneAreLeftUnlessUnlimited() {
        val screen = start("4")
        val activity = screen.get()
        val row = rows(activity, 4)[1]
        click(row) // one attempt left
        assertEquals("MaterialShowActivity", opened(activity).viewer())
        // Resuming loads the list again and sets a new adapter. Waiting for the old row to detach
        // makes sure the next clicks reach the fresh rows.
        screen.pause().resume()
        waitFor { row.parent == null }
        click(rows(activity, 4)[1]) // none left now
        // With no attempts left, the server answers 403, so no viewer may start. The sleep gives
        // that request time to finish before the checks.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1 to activity.getString(R.string.no_attempts_left), ShadowToast.shownToastCount() to ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // Row 0 has unlimited attempts, so its view is never refused.
        click(rows(activity, 4)[0]) // unlimited
        assertEquals("OpenPDFFileActivity", opened(activity).viewer())
    }

    @Test
    fun deleteAndEditChangeTheMaterialOnServerAndList() {
        val activity = start("1").get()
        click(rows(activity, 4)[1], R.id.delete_icon)
        // A delete reloads the list by default after the server answers, leaving three rows.
        assertEquals(listOf("Algebra notes", "Morning anthem", "Physics lecture"), rows(activity, 3).map { it.text() })
        click(rows(activity, 3)[1], R.id.edit_icon)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val name = shadowOf(dialog).view as EditText
        assertEquals("Morning anthem", name.text.toString())
        name.setText("Evening anthem")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Saving the new name reloads the list too, so row 1 shows the server's new name.
        waitFor { rows(activity, 3)[1].text() == "Evening anthem" }
    }
}

/** The start, not a test: shows the launcher screen with the server's materials, prints its rows, writes a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StudyMaterialLauncher {
    @Test
    fun start() {
        // Without extras, the screen loads folder "0" with an empty user type.
        val activity = Robolectric.buildActivity(StudyMaterialActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.study_material_rv)
        waitFor { list.adapter != null }
        for (row in rows(activity, list.adapter!!.itemCount)) {
            val views = listOf(R.id.material_id, R.id.folder_name, R.id.created_date_txt, R.id.edit_icon, R.id.delete_icon)
            println(views.map { row.findViewById<TextView>(it) }.filter { it.isShown }.joinToString(" | ") { it.text })
            // Icons may load after the rows, so each is awaited before the screen is drawn.
            waitFor { row.findViewById<ImageView>(R.id.img_icon).drawable != null }
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and target must already exist.
        FileOutputStream("target/study_material.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
