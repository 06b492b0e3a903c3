/*
 * Gson fills each private field from the JSON key named in its @SerializedName, and the getters
 * only read those fields back. Every value is a String, even the attempt counts. A key missing
 * from the server's object leaves its field null.
 */
package com.tejasdefenceacademy.schoolmanagementsystem.Network.model.StudyMaterial;

import com.google.gson.annotations.SerializedName;

/** One study material of a folder, as the server's list gives it. */
public class StudyMaterialList {
    @SerializedName("study_material_id") private String studyMaterialId;
    @SerializedName("study_material_name") private String studyMaterialName;
    @SerializedName("study_material_file") private String studyMaterialFile;
    @SerializedName("study_material_file_type") private String studyMaterialFileType;
    @SerializedName("study_material_file_thumbnail") private String mStudyMaterialFileThumbnail;
    @SerializedName("study_material_created_date") private String mStudyMaterialCreatedDate;
    /**
     * StudyMaterialServer treats attempts "0" as unlimited. Otherwise each recorded view lowers
     * remaining_attempts by one, and a view is refused once it reaches zero.
     */
    @SerializedName("study_material_attempts") private String studyMaterialAttempts;
    @SerializedName("remaining_attempts") private String mRemainingAttempts;

    public String getStudyMaterialId() { return studyMaterialId; }
    public String getStudyMaterialName() { return studyMaterialName; }
    public String getStudyMaterialFile() { return studyMaterialFile; }
    public String getStudyMaterialFileType() { return studyMaterialFileType; }
    public String getmStudyMaterialFileThumbnail() { return mStudyMaterialFileThumbnail; }
    public String getmStudyMaterialCreatedDate() { return mStudyMaterialCreatedDate; }
    public String getStudyMaterialAttempts() { return studyMaterialAttempts; }
    public String getmRemainingAttempts() { return mRemainingAttempts; }
}
