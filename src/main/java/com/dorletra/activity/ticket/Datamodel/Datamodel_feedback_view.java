/*
 * Holds one feedback entry that Gson reads from JSON: its id, creation date, the user's text and
 * the reply, each kept as the raw string the server sent. Each @SerializedName key equals its
 * field name. @Expose keeps the field included when Gson is set to skip fields without that
 * annotation.
 */
package com.dorletra.activity.ticket.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_feedback_view {

    @SerializedName("FeedbackId")
    @Expose
    String FeedbackId;

    @SerializedName("CreateDate")
    @Expose
    String CreateDate;

    @SerializedName("FeedbackDetail")
    @Expose
    String FeedbackDetail;

    @SerializedName("FeedbackReply")
    @Expose
    String FeedbackReply;

    public String getFeedbackId() {
        return FeedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        FeedbackId = feedbackId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getFeedbackDetail() {
        return FeedbackDetail;
    }

    public void setFeedbackDetail(String feedbackDetail) {
        FeedbackDetail = feedbackDetail;
    }

    public String getFeedbackReply() {
        return FeedbackReply;
    }

    public void setFeedbackReply(String feedbackReply) {
        FeedbackReply = feedbackReply;
    }

    /**
     * Arguments follow the field order. Gson does not call this constructor, so it serves only
     * code that builds entries by hand.
     */
    public Datamodel_feedback_view(String feedbackId, String createDate, String feedbackDetail, String feedbackReply) {
        FeedbackId = feedbackId;
        CreateDate = createDate;
        FeedbackDetail = feedbackDetail;
        FeedbackReply = feedbackReply;
    }
}
