/*
 * Plain mutable holder of eleven String fields describing one request and its reply, such as the
 * request text, times, status values and thread and feedback IDs; it has no logic and no Jackson
 * annotation of its own.
 */
package dradalix.lantalio.com.dradalix.model;

public class Chat {

    private String mno;
    private String request;
    /**
     * Times and dates are stored as text exactly as received, so sorting or comparing them needs
     * parsing first; string order only matches time order when every value shares one fixed-width
     * format.
     */
    private String requestTime;
    private String status;
    /**
     * A String rather than a boolean, so callers compare its text; null, empty and any
     * unrecognized value are all possible.
     */
    private String delivered;
    private String date;
    private String reply;
    private String progressStatus;
    private String feedbackID;
    private String threadID;
    private String toNumber;

    public String getDate() {
        return date;
    }

    public String getDelivered() {
        return delivered;
    }

    public String getFeedbackID() {
        return feedbackID;
    }

    public String getMno() {
        return mno;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public String getReply() {
        return reply;
    }

    public String getRequest() {
        return request;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getStatus() {
        return status;
    }

    public String getThreadID() {
        return threadID;
    }

    public String getToNumber() {
        return toNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public void setFeedbackID(String feedbackID) {
        this.feedbackID = feedbackID;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThreadID(String threadID) {
        this.threadID = threadID;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }
}
