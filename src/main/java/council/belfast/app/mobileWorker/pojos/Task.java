/*
 * Plain bean for one mobile-worker task, tied to its report by report id. Only the id, report id,
 * subject, address and status can be read back; type, description, end time and the form, category
 * and lifecycle ids have setters alone.
 */
package council.belfast.app.mobileWorker.pojos;

/** A mobile-worker task. */
public class Task {
    /**
     * The four int fields default to 0 when never set, so a 0 here cannot be told apart from a
     * missing value.
     */
    private int task_id;
    private int report_id;
    private int type;
    private int status;
    private String subject;
    private String task_description;
    private String actual_end;
    private String address;
    private String form_id;
    private String category_id;
    private String lifecycle_id;

    public int getTask_id() { return task_id; }
    public int getReport_id() { return report_id; }
    public String getSubject() { return subject; }
    public String getAddress() { return address; }
    public int getStatus() { return status; }
    public void setTask_id(int task_id) { this.task_id = task_id; }
    public void setReport_id(int report_id) { this.report_id = report_id; }
    public void setType(int type) { this.type = type; }
    public void setStatus(int status) { this.status = status; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setTask_description(String task_description) { this.task_description = task_description; }
    public void setActual_end(String actual_end) { this.actual_end = actual_end; }
    public void setAddress(String address) { this.address = address; }
    public void setForm_id(String form_id) { this.form_id = form_id; }
    public void setCategory_id(String category_id) { this.category_id = category_id; }
    public void setLifecycle_id(String lifecycle_id) { this.lifecycle_id = lifecycle_id; }
}
