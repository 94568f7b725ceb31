/*
 * Mutable holder grouping a report's tasks, question-and-answer pairs and notes with a location
 * text and its coordinates. The setters store the given references without copying or checking, so
 * lists set here stay shared with the caller.
 */
package council.belfast.app.mobileWorker;

import council.belfast.app.mobileWorker.pojos.Note;
import council.belfast.app.mobileWorker.pojos.QueAns;
import council.belfast.app.mobileWorker.pojos.Task;

import java.util.List;

/** A report's tasks, questions, notes and location. */
public class ReportCapture {
    private List<Task> tasks;
    private List<QueAns> queAnsList;
    private List<Note> notes;
    private String location;
    /**
     * Latitude and longitude are strings, so whatever format the caller supplies is kept
     * unchanged; each stays null until set.
     */
    private String latitude;
    private String longitude;

    public List<Task> getTasks() { return tasks; }
    public List<QueAns> getQueAnsList() { return queAnsList; }
    public List<Note> getNotes() { return notes; }
    public String getLocation() { return location; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public void setTasks(List<Task> tasks) { this.tasks = tasks; }
    public void setQueAnsList(List<QueAns> queAnsList) { this.queAnsList = queAnsList; }
    public void setNotes(List<Note> notes) { this.notes = notes; }
    public void setLocation(String location) { this.location = location; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
}
