/*
 * Plain bean for one report note; every field can be set but only the title and matter can be read
 * back, the rest have setters alone.
 */
package council.belfast.app.mobileWorker.pojos;

/** A note on a report. */
public class Note {
    /**
     * An int, so a note whose report id was never set holds 0, whereas the string fields default
     * to null.
     */
    private int report_id;
    private String note_id;
    private String note_title;
    private String note_matter;
    private String note_type;
    private String note_visibility;
    private String created_on;

    public String getNote_title() { return note_title; }
    public String getNote_matter() { return note_matter; }
    public void setReport_id(int report_id) { this.report_id = report_id; }
    public void setNote_id(String note_id) { this.note_id = note_id; }
    public void setNote_title(String note_title) { this.note_title = note_title; }
    public void setNote_matter(String note_matter) { this.note_matter = note_matter; }
    public void setNote_type(String note_type) { this.note_type = note_type; }
    public void setNote_visibility(String note_visibility) { this.note_visibility = note_visibility; }
    public void setCreated_on(String created_on) { this.created_on = created_on; }
}
