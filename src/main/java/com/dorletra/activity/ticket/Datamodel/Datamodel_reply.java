/*
 * Holds one message in a ticket's reply thread as Gson reads it from JSON, with each value kept as
 * the server's string. Datamodel_tickets carries a list of these under TicketReplies, and
 * Adapter_Reply renders each one from ReplyBy, ReplyDetail and CreateDate only.
 */
package com.dorletra.activity.ticket.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_reply {

    @SerializedName("TicketReplyId")
    @Expose
    String TicketReplyId;

    @SerializedName("TicketId")
    @Expose
    String TicketId;

    @SerializedName("UniqueId")
    @Expose
    String UniqueId;

    /**
     * Adapter_Reply calls toString on this value and compares it to "U" and "A", so it must be
     * non-null. Only those two values make the row show a message pane.
     */
    @SerializedName("ReplyBy")
    @Expose
    String ReplyBy;

    /**
     * Becomes the text of whichever pane ReplyBy selects.
     */
    @SerializedName("ReplyDetail")
    @Expose
    String ReplyDetail;

    /**
     * Adapter_Reply parses this as yyyy-MM-dd'T'HH:mm:ss, and its leading part must match that
     * pattern.
     */
    @SerializedName("CreateDate")
    @Expose
    String CreateDate;

    /**
     * Kept as the server's string; neither adapter reads this field, IsReplyActive or
     * ReplyAttachmentPath.
     */
    @SerializedName("TicketReplyStatus")
    @Expose
    String TicketReplyStatus;

    @SerializedName("IsReplyActive")
    @Expose
    String IsReplyActive;

    @SerializedName("ReplyAttachmentPath")
    @Expose
    String ReplyAttachmentPath;

    /**
     * Takes all nine values in field order. Gson fills the fields reflectively without calling it,
     * so it is only for replies built by hand.
     */
    public Datamodel_reply(String ticketReplyId, String ticketId, String uniqueId, String replyBy, String replyDetail, String createDate, String ticketReplyStatus, String isReplyActive, String replyAttachmentPath) {
        TicketReplyId = ticketReplyId;
        TicketId = ticketId;
        UniqueId = uniqueId;
        ReplyBy = replyBy;
        ReplyDetail = replyDetail;
        CreateDate = createDate;
        TicketReplyStatus = ticketReplyStatus;
        IsReplyActive = isReplyActive;
        ReplyAttachmentPath = replyAttachmentPath;
    }

    public String getTicketReplyId() {
        return TicketReplyId;
    }

    public void setTicketReplyId(String ticketReplyId) {
        TicketReplyId = ticketReplyId;
    }

    public String getTicketId() {
        return TicketId;
    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public String getReplyBy() {
        return ReplyBy;
    }

    public void setReplyBy(String replyBy) {
        ReplyBy = replyBy;
    }

    public String getReplyDetail() {
        return ReplyDetail;
    }

    public void setReplyDetail(String replyDetail) {
        ReplyDetail = replyDetail;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTicketReplyStatus() {
        return TicketReplyStatus;
    }

    public void setTicketReplyStatus(String ticketReplyStatus) {
        TicketReplyStatus = ticketReplyStatus;
    }

    public String getIsReplyActive() {
        return IsReplyActive;
    }

    public void setIsReplyActive(String isReplyActive) {
        IsReplyActive = isReplyActive;
    }

    public String getReplyAttachmentPath() {
        return ReplyAttachmentPath;
    }

    public void setReplyAttachmentPath(String replyAttachmentPath) {
        ReplyAttachmentPath = replyAttachmentPath;
    }
}
