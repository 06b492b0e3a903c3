/*
 * Binds a list of study-material records into RecyclerView rows and routes each row's taps to the
 * hosting screen. onCreateViewHolder inflates a row, and onBindViewHolder fills in the row's type
 * icon, name, thumbnail, date and id, then attaches click listeners for the card, delete, edit and
 * download. A user type of "4" gets the edit and delete icons hidden and views material through an
 * attempts check and a view API call on the host. Other user types open the material directly in a
 * viewer activity. Every host call takes effect only when the context is one of four
 * study-material activities, because the adapter reaches their methods by type checks on the
 * context.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.FolderNameActivity
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialActivity
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity
import com.tejasdefenceacademy.schoolmanagementsystem.Activity.StudyMaterial.SubSubFolderActivity
import com.tejasdefenceacademy.schoolmanagementsystem.Network.Webutlis.Links
import com.tejasdefenceacademy.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList
import com.tejasdefenceacademy.schoolmanagementsystem.R

/**
 * user_type switches on the read-only, attempt-limited behaviour when it equals "4". arrayList is
 * read by position on every bind and every click. context serves both as the inflater source and
 * as the target of the screen callbacks.
 */
class StudyMaterialItemAdapter
(var user_type: String, private var arrayList: List<StudyMaterialList>, private val context: Context) :
    RecyclerView.Adapter<StudyMaterialItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.study_material_new_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // user type "4" cannot edit or delete materials
        if (user_type == "4") {
            holder.itemView.findViewById<View>(R.id.delete_icon).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.edit_icon).visibility = View.GONE

        } else {
            // Both branches set visibility explicitly because a recycled row keeps whatever state
            // an earlier bind left. Without this, a row once bound for user type "4" would come
            // back without its icons.
            holder.itemView.findViewById<View>(R.id.delete_icon).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.edit_icon).visibility = View.VISIBLE
        }
        // Picks the type icon by exact string match, and only the photo check accepts two
        // spellings, so values such as "Audio" or "FILE" fall through to the final branch. Every
        // branch hides download_img.
        if (arrayList[position].studyMaterialFileType.equals("photo")||arrayList[position].studyMaterialFileType.equals("Photo")) {
            Glide.with(context).load(context.resources.getDrawable(R.drawable.ic_gallery)).into((holder.itemView.findViewById<View>(R.id.img_icon) as ImageView))
            holder.itemView.findViewById<View>(R.id.download_img).visibility = View.GONE
        } else if (arrayList[position].studyMaterialFileType.equals("file")){
            Glide.with(context).load(context.resources.getDrawable(R.drawable.ic_pdf_file)).into((holder.itemView.findViewById<View>(R.id.img_icon) as ImageView))
            holder.itemView.findViewById<View>(R.id.download_img).visibility = View.GONE
        } else if (arrayList[position].studyMaterialFileType.equals("audio")){
            Glide.with(context).load(context.resources.getDrawable(R.drawable.ic_headphones)).into((holder.itemView.findViewById<View>(R.id.img_icon) as ImageView))
            holder.itemView.findViewById<View>(R.id.download_img).visibility = View.GONE
        } else if (arrayList[position].studyMaterialFileType.equals("video link")){
            Glide.with(context).load(context.resources.getDrawable(R.drawable.ic_youtube)).into((holder.itemView.findViewById<View>(R.id.img_icon) as ImageView))
            holder.itemView.findViewById<View>(R.id.download_img).visibility = View.GONE
        }else{
            Glide.with(context).load(context.resources.getDrawable(R.drawable.ic_youtube)).into((holder.itemView.findViewById<View>(R.id.img_icon) as ImageView))
            holder.itemView.findViewById<View>(R.id.download_img).visibility = View.GONE
        }

        (holder.itemView.findViewById<View>(R.id.folder_name) as TextView).text = "" + arrayList[position].studyMaterialName
        // The thumbnail URL comes from the record, and the gradient drawable shows while Glide
        // loads it. The name above and the date and id below are built with "" + value, which
        // renders a null field as the text "null" instead of throwing.
        Glide.with(context).load(arrayList[position].getmStudyMaterialFileThumbnail()).placeholder(context.resources.getDrawable(R.drawable.grdient_primary_color)).into((holder.itemView.findViewById<View>(R.id.thumbnail_img) as ImageView))
        (holder.itemView.findViewById<View>(R.id.created_date_txt) as TextView).text = "" + arrayList[position].getmStudyMaterialCreatedDate()
        (holder.itemView.findViewById<View>(R.id.material_id) as TextView).text = "" + arrayList[position].studyMaterialId
        // The whole card reacts to a tap. The listener captures the position passed to this bind
        // and reads arrayList at that index when the tap happens.
        holder.itemView.findViewById<View>(R.id.batch_class_cv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // For user type "4" the adapter never opens a viewer itself. It either hands the
                // record's id, file and type to the host's view API call, or calls the host's
                // mes() when the attempts are used up.
                if (user_type=="4"){
                    // an attempts value of 0 means unlimited viewing
                    if (Integer.parseInt(arrayList.get(position).studyMaterialAttempts) != 0){
                        // Integer.parseInt throws NumberFormatException if either attempts field
                        // is not a plain integer. Example: attempts "3" with remaining "0" calls
                        // mes(), while attempts "3" with remaining "2" makes the view API call.
                        if (Integer.parseInt(arrayList.get(position).getmRemainingAttempts()) == 0){
                            // The context is tested against each host type so the smart cast
                            // exposes that activity's own method. A context of any other type
                            // makes the tap do nothing.
                            if (context is StudyMaterialActivity) {
                                context.mes()
                            }
                            if (context is FolderNameActivity) {
                                context.mes()
                            }
                            if (context is SubFolderActivity) {
                                context.mes()
                            }
                            if (context is SubSubFolderActivity) {
                                context.mes()
                            }
                        } else{
                            if (context is StudyMaterialActivity) {
                                context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                            }
                            if (context is FolderNameActivity) {
                                context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                            }
                            if (context is SubFolderActivity) {
                                context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                            }
                            if (context is SubSubFolderActivity) {
                                context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                            }
                        }
                    }else{
                        // Materials with attempts "0" go straight to the view call without reading
                        // the remaining attempts, whatever their value.
                        if (context is StudyMaterialActivity) {
                            context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                        }
                        if (context is FolderNameActivity) {
                            context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                        }
                        if (context is SubFolderActivity) {
                            context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                        }
                        if (context is SubSubFolderActivity) {
                            context.api_calling_for_view_study_material(arrayList.get(position).studyMaterialId, arrayList.get(position).studyMaterialFile, arrayList.get(position).studyMaterialFileType)
                        }
                    }
                } else{
                    // Other user types open the file locally: "video link" and "video" both go to
                    // PlayerActivity, and "file" goes to OpenPDFFileActivity. Anything else, such
                    // as photo or audio, goes to MaterialShowActivity.
                    if (arrayList.get(position).studyMaterialFileType.equals("video link")) {
                        val intent = Intent(context, PlayerActivity::class.java)
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the context is
                        // not an Activity. Every intent here carries the file URL and type under
                        // the same "Url_link" and "File_Type" extra keys.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                        intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                        context.startActivity(intent)
                    } else if (arrayList.get(position).studyMaterialFileType.equals("video")) {
                        val intent = Intent(context, PlayerActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                        intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                        context.startActivity(intent)
                    } else if (arrayList.get(position).studyMaterialFileType.equals("file")) {
                        val intent = Intent(context, OpenPDFFileActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                        intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                        context.startActivity(intent)
                    } else {
                        val intent = Intent(context, MaterialShowActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("Url_link", arrayList.get(position).getStudyMaterialFile())
                        intent.putExtra("File_Type", arrayList.get(position).getStudyMaterialFileType())
                        // Only the MaterialShowActivity intent receives a Header extra, set to an
                        // empty string.
                        intent.putExtra("Header", "")
                        context.startActivity(intent)
                    }
                }
            }
        })
        // Delete sends only the material id to the host. The listener is attached even when the
        // icon is hidden for user type "4", but a GONE view receives no taps.
        holder.itemView.findViewById<View>(R.id.delete_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (context is StudyMaterialActivity) {
                    context.api_calling_for_delete_study_materil(arrayList.get(position).studyMaterialId)
                }
                if (context is FolderNameActivity) {
                    context.api_calling_for_delete_study_materil(arrayList.get(position).studyMaterialId)
                }
                if (context is SubFolderActivity) {
                    context.api_calling_for_delete_study_materil(arrayList.get(position).studyMaterialId)
                }
                if (context is SubSubFolderActivity) {
                    context.api_calling_for_delete_study_materil(arrayList.get(position).studyMaterialId)
                }
            }
        })
        // Edit passes the adapter position rather than the material id. That position identifies
        // the intended record only in a list ordered the same way as arrayList.
        holder.itemView.findViewById<View>(R.id.edit_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (context is StudyMaterialActivity) {
                    context.edit_study_material(position)
                }
                if (context is FolderNameActivity) {
                    context.edit_study_material(position)
                }
                if (context is SubFolderActivity) {
                    context.edit_study_material(position)
                }
                if (context is SubSubFolderActivity) {
                    context.edit_study_material(position)
                }
            }
        })
        // Passes the record's file URL and the context to Links.create_image_folder. Every branch
        // of the type check above hides this icon, so as bound here it receives no taps.
        holder.itemView.findViewById<View>(R.id.download_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                Links.create_image_folder(arrayList.get(position).getStudyMaterialFile(),context)
            }
        })
    }

    // Holds no cached view references, so onBindViewHolder looks up each child with findViewById
    // on every bind.
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
}
