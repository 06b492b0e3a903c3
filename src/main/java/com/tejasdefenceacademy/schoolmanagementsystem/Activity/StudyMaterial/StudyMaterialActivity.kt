package com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial

import android.app.*
import android.content.Intent
import android.os.Bundle
import android.widget.*
import androidx.recyclerview.widget.*
import com.cymevia.logisticbookingapp.Adpater.StudyMaterialItemAdapter
import com.google.gson.Gson
import com.tejasdefenceacademy.schoolmanagementsystem.Network.Webutlis.Links
import com.tejasdefenceacademy.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList
import com.tejasdefenceacademy.schoolmanagementsystem.R
import java.net.*
import kotlin.concurrent.thread

/**
 * The four list screens: each shows the materials of the folder in its intent ("folder_id", "0" by default). They
 * extend this class and none another, as the adapter checks for each of them.
 */
abstract class BaseStudyMaterialActivity : Activity() {
    private lateinit var recyclerView: RecyclerView
    private var arrayList: List<StudyMaterialList> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_material)
        recyclerView = findViewById(R.id.study_material_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    // Loads whenever the screen shows, so that the attempts left are current.
    override fun onResume() {
        super.onResume()
        api_calling_for_study_material()
    }

    private fun api_calling_for_study_material() {
        call("study_material", "folder_id" to (intent.getStringExtra("folder_id") ?: "0")) {
            arrayList = Gson().fromJson(it, Array<StudyMaterialList>::class.java).toList()
            recyclerView.adapter = StudyMaterialItemAdapter(intent.getStringExtra("user_type") ?: "", arrayList, this)
        }
    }

    fun mes() = Toast.makeText(this, R.string.no_attempts_left, Toast.LENGTH_LONG).show()

    /** Records the view, which uses an attempt, then opens the material. */
    fun api_calling_for_view_study_material(id: String?, file: String?, type: String?) {
        call("view_study_material", "id" to id) {
            val viewer = when (type) {
                "video link", "video" -> PlayerActivity::class.java
                "file" -> OpenPDFFileActivity::class.java
                else -> MaterialShowActivity::class.java
            }
            startActivity(Intent(this, viewer).putExtra("Url_link", file).putExtra("File_Type", type).putExtra("Header", ""))
        }
    }

    fun api_calling_for_delete_study_materil(id: String?) {
        call("delete_study_material", "id" to id)
    }

    fun edit_study_material(position: Int) {
        val id = arrayList[position].studyMaterialId
        val name = EditText(this)
        name.setText(arrayList[position].studyMaterialName)
        AlertDialog.Builder(this).setTitle(R.string.study_material_name).setView(name)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                call("edit_study_material", "id" to id, "name" to name.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Posts [form] off the main thread; [onSuccess], by default a reload, gets a good answer on it. */
    private fun call(path: String, vararg form: Pair<String, String?>, onSuccess: (String) -> Unit = { api_calling_for_study_material() }) {
        thread {
            runCatching {
                URL(Links.BASE_URL + path).openConnection().run {
                    doOutput = true
                    val body = form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second ?: "", "UTF-8") }
                    getOutputStream().use { it.write(body.toByteArray()) }
                    getInputStream().bufferedReader().use { it.readText() }
                }
            }.onSuccess { runOnUiThread { onSuccess(it) } }
        }
    }
}

/** The top folder's materials: the launcher screen. */
class StudyMaterialActivity : BaseStudyMaterialActivity()
class FolderNameActivity : BaseStudyMaterialActivity()
class SubFolderActivity : BaseStudyMaterialActivity()
class SubSubFolderActivity : BaseStudyMaterialActivity()
