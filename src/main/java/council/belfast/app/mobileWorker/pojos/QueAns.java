/*
 * Plain bean for one question and its answer; the id can be set but has no getter, and all three
 * strings may be null.
 */
package council.belfast.app.mobileWorker.pojos;

/** A question and its answer. */
public class QueAns {
    private String qa_id;
    private String question;
    private String answer;

    public String getQuestion() { return question; }
    public String getAnswer() { return answer; }
    public void setQa_id(String qa_id) { this.qa_id = qa_id; }
    public void setQuestion(String question) { this.question = question; }
    public void setAnswer(String answer) { this.answer = answer; }
}
