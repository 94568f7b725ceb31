/*
 * Read-only set of screen texts for one language, loaded from the current language folder by
 * AppPrefs.getTextMessages, which prefers the copy cached on MCSApplication when one exists. Each
 * field is an independent string and the getters add no defaults, so any text absent from the
 * loaded file reads as null and callers must supply their own fallback.
 */
package council.belfast.app.pojos;

import java.io.Serializable;

/** Screen texts of a language folder. */
public class TEXT_MESSAGES implements Serializable {
    /**
     * Generic texts shared across screens: the updating notice, button captions, alert title and
     * message, and the connection warning; each is read separately, so a missing caption does not
     * affect the others.
     */
    private String ACTIVITY_UPDATING;
    private String BACK_BUTTON;
    private String CANCEL_BUTTON;
    private String COMMON_ALERT;
    private String COMMON_CHECK_YOUR_INTERNET;
    private String COMMON_MESSAGE;
    private String DONE_BUTTON;
    /**
     * The _CY fields are separate from their plain counterparts and neither falls back to the
     * other, so a caller must pick one explicitly and handle null for the one it picks.
     */
    private String DONE_BUTTON_CY;
    /**
     * Labels for the three evidence sources; each is read on its own, so one missing label leaves
     * the others intact.
     */
    private String EVIDENCE_CAMERA;
    private String EVIDENCE_LIBRARY;
    private String EVIDENCE_VIDEO;
    private String LAN_HEADER_TEXT;
    private String LAN_HEADER_TEXT_CY;
    private String LOC_DETAILS;
    /**
     * The MW_ group pairs titles with descriptions and empty-state messages; a screen needing both
     * a title and its description reads two fields, either of which may independently be null.
     */
    private String MW_DOCS_VIDEOS_DESC;
    private String MW_DOCS_VIDEOS_TITLE;
    private String MW_INFORMATION_LABEL;
    private String MW_LOCATION_DESC;
    private String MW_NOTES;
    private String MW_NOTES_DESC;
    private String MW_NO_DOCS_AVAILABLE;
    private String MW_NO_PHOTOS;
    private String MW_OVERVIEW;
    private String MW_PHOTOS;
    private String MW_QUE_AND_ANS_TITLE;
    private String MW_REPORT_DETAILS_TITLE;
    private String MW_STATUS_LABEL;
    private String MW_SYNC_ON_SR_STATUS_CHANGE;
    private String MW_TASKS_DESC;
    private String MW_TASKS_TITLE;
    private String MW_VIEW_INFO;
    /**
     * The remaining texts cover the empty-location message, the OK caption, the priority label and
     * the language and bundle update notices, again with no default when absent.
     */
    private String NO_LOCATION_AVAILABLE;
    private String OK_BUTTON;
    private String PRIORITY;
    private String SETTING_LANGUAGE_UPDATE_INFO;
    private String ZIP_UPDATE_ALERT_BODY;

    public String getACTIVITY_UPDATING() { return ACTIVITY_UPDATING; }
    public String getBACK_BUTTON() { return BACK_BUTTON; }
    public String getCANCEL_BUTTON() { return CANCEL_BUTTON; }
    public String getCOMMON_ALERT() { return COMMON_ALERT; }
    public String getCOMMON_CHECK_YOUR_INTERNET() { return COMMON_CHECK_YOUR_INTERNET; }
    public String getCOMMON_MESSAGE() { return COMMON_MESSAGE; }
    public String getDONE_BUTTON() { return DONE_BUTTON; }
    public String getDONE_BUTTON_CY() { return DONE_BUTTON_CY; }
    public String getEVIDENCE_CAMERA() { return EVIDENCE_CAMERA; }
    public String getEVIDENCE_LIBRARY() { return EVIDENCE_LIBRARY; }
    public String getEVIDENCE_VIDEO() { return EVIDENCE_VIDEO; }
    public String getLAN_HEADER_TEXT() { return LAN_HEADER_TEXT; }
    public String getLAN_HEADER_TEXT_CY() { return LAN_HEADER_TEXT_CY; }
    public String getLOC_DETAILS() { return LOC_DETAILS; }
    public String getMW_DOCS_VIDEOS_DESC() { return MW_DOCS_VIDEOS_DESC; }
    public String getMW_DOCS_VIDEOS_TITLE() { return MW_DOCS_VIDEOS_TITLE; }
    public String getMW_INFORMATION_LABEL() { return MW_INFORMATION_LABEL; }
    public String getMW_LOCATION_DESC() { return MW_LOCATION_DESC; }
    public String getMW_NOTES() { return MW_NOTES; }
    public String getMW_NOTES_DESC() { return MW_NOTES_DESC; }
    public String getMW_NO_DOCS_AVAILABLE() { return MW_NO_DOCS_AVAILABLE; }
    public String getMW_NO_PHOTOS() { return MW_NO_PHOTOS; }
    public String getMW_OVERVIEW() { return MW_OVERVIEW; }
    public String getMW_PHOTOS() { return MW_PHOTOS; }
    public String getMW_QUE_AND_ANS_TITLE() { return MW_QUE_AND_ANS_TITLE; }
    public String getMW_REPORT_DETAILS_TITLE() { return MW_REPORT_DETAILS_TITLE; }
    public String getMW_STATUS_LABEL() { return MW_STATUS_LABEL; }
    public String getMW_SYNC_ON_SR_STATUS_CHANGE() { return MW_SYNC_ON_SR_STATUS_CHANGE; }
    public String getMW_TASKS_DESC() { return MW_TASKS_DESC; }
    public String getMW_TASKS_TITLE() { return MW_TASKS_TITLE; }
    public String getMW_VIEW_INFO() { return MW_VIEW_INFO; }
    public String getNO_LOCATION_AVAILABLE() { return NO_LOCATION_AVAILABLE; }
    public String getOK_BUTTON() { return OK_BUTTON; }
    public String getPRIORITY() { return PRIORITY; }
    public String getSETTING_LANGUAGE_UPDATE_INFO() { return SETTING_LANGUAGE_UPDATE_INFO; }
    public String getZIP_UPDATE_ALERT_BODY() { return ZIP_UPDATE_ALERT_BODY; }
}
