/*
 * Holds one support ticket as Gson reads it from JSON, with each scalar value kept as the server's
 * string and the reply thread under the TicketReplies key. Adapter_ticket reads the id, type,
 * creation date and status to draw a row, then forwards the other string fields as Intent extras
 * when the row is tapped. The replies list has no getter, so only code in this package can reach
 * it, through the package-private field.
 */
package com.dorletra.activity.ticket.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datamodel_tickets {

    /**
     * Shown in the ticket list row as " # id " and sent to the detail screen under the TicketId
     * extra.
     */
    @SerializedName("TicketId")
    @Expose
    String TicketId;

    /**
     * Not shown in the row; only passed on as the TicketDisplayId extra.
     */
    @SerializedName("TicketDisplayId")
    @Expose
    String TicketDisplayId;

    /**
     * Passed on unchanged as the TicketAttachmentId extra; the row does not show it.
     */
    @SerializedName("TicketAttachmentId")
    @Expose
    String TicketAttachmentId;

    @SerializedName("TicketType")
    @Expose
    String TicketType;

    /**
     * Also sent only as an extra, under the same name.
     */
    @SerializedName("TicketDetail")
    @Expose
    String TicketDetail;

    /**
     * Adapter_ticket parses this as yyyy-MM-dd'T'HH:mm:ss. If parsing fails, the row shows the
     * bind time.
     */
    @SerializedName("CreateDate")
    @Expose
    String CreateDate;

    /**
     * Adapter_ticket calls equals on this value to turn O, C, P, S, R and RE into a label and
     * colour, so it must be non-null. The raw code is also passed on as the TicketStatus extra.
     */
    @SerializedName("TicketStatus")
    @Expose
    String TicketStatus;

    /**
     * Neither this field nor the five after it is shown in the row; Adapter_ticket copies each one
     * into an Intent extra of the same name.
     */
    @SerializedName("UpdateAdminId")
    @Expose
    String UpdateAdminId;

    @SerializedName("IsTicketRead")
    @Expose
    String IsTicketRead;

    @SerializedName("LastTicketStatus")
    @Expose
    String LastTicketStatus;

    @SerializedName("AdminUpdateDescription")
    @Expose
    String AdminUpdateDescription;

    @SerializedName("TicketUpdateDate")
    @Expose
    String TicketUpdateDate;

    @SerializedName("TicketAttachmentPath")
    @Expose
    String TicketAttachmentPath;

    /**
     * Filled from the JSON array TicketReplies, one Datamodel_reply per element. It stays null
     * when that key is absent or when the thirteen-argument constructor is used.
     */
    @SerializedName("TicketReplies")
    @Expose
    List<Datamodel_reply> datamodel_replies;

    public String getTicketId() {
        return TicketId;
    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public String getTicketDisplayId() {
        return TicketDisplayId;
    }

    public void setTicketDisplayId(String ticketDisplayId) {
        TicketDisplayId = ticketDisplayId;
    }

    public String getTicketAttachmentId() {
        return TicketAttachmentId;
    }

    public void setTicketAttachmentId(String ticketAttachmentId) {
        TicketAttachmentId = ticketAttachmentId;
    }

    public String getTicketType() {
        return TicketType;
    }

    public void setTicketType(String ticketType) {
        TicketType = ticketType;
    }

    public String getTicketDetail() {
        return TicketDetail;
    }

    public void setTicketDetail(String ticketDetail) {
        TicketDetail = ticketDetail;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTicketStatus() {
        return TicketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        TicketStatus = ticketStatus;
    }

    public String getUpdateAdminId() {
        return UpdateAdminId;
    }

    public void setUpdateAdminId(String updateAdminId) {
        UpdateAdminId = updateAdminId;
    }

    public String getIsTicketRead() {
        return IsTicketRead;
    }

    public void setIsTicketRead(String isTicketRead) {
        IsTicketRead = isTicketRead;
    }

    public String getLastTicketStatus() {
        return LastTicketStatus;
    }

    public void setLastTicketStatus(String lastTicketStatus) {
        LastTicketStatus = lastTicketStatus;
    }

    public String getAdminUpdateDescription() {
        return AdminUpdateDescription;
    }

    public void setAdminUpdateDescription(String adminUpdateDescription) {
        AdminUpdateDescription = adminUpdateDescription;
    }

    public String getTicketUpdateDate() {
        return TicketUpdateDate;
    }

    public void setTicketUpdateDate(String ticketUpdateDate) {
        TicketUpdateDate = ticketUpdateDate;
    }

    public String getTicketAttachmentPath() {
        return TicketAttachmentPath;
    }

    public void setTicketAttachmentPath(String ticketAttachmentPath) {
        TicketAttachmentPath = ticketAttachmentPath;
    }

    /**
     * Sets every field, including the replies list, which is stored as given rather than copied.
     */
    public Datamodel_tickets(String ticketId, String ticketDisplayId, String ticketAttachmentId, String ticketType, String ticketDetail, String createDate, String ticketStatus, String updateAdminId, String isTicketRead, String lastTicketStatus, String adminUpdateDescription, String ticketUpdateDate, String ticketAttachmentPath, List<Datamodel_reply> datamodel_replies) {
        TicketId = ticketId;
        TicketDisplayId = ticketDisplayId;
        TicketAttachmentId = ticketAttachmentId;
        TicketType = ticketType;
        TicketDetail = ticketDetail;
        CreateDate = createDate;
        TicketStatus = ticketStatus;
        UpdateAdminId = updateAdminId;
        IsTicketRead = isTicketRead;
        LastTicketStatus = lastTicketStatus;
        AdminUpdateDescription = adminUpdateDescription;
        TicketUpdateDate = ticketUpdateDate;
        TicketAttachmentPath = ticketAttachmentPath;
        this.datamodel_replies = datamodel_replies;
    }

    /**
     * Works like the constructor above but without replies, so datamodel_replies stays null. Gson
     * calls neither constructor when parsing.
     */
    public Datamodel_tickets(String ticketId, String ticketDisplayId, String ticketAttachmentId, String ticketType, String ticketDetail, String createDate, String ticketStatus, String updateAdminId, String isTicketRead, String lastTicketStatus, String adminUpdateDescription, String ticketUpdateDate, String ticketAttachmentPath) {
        TicketId = ticketId;
        TicketDisplayId = ticketDisplayId;
        TicketAttachmentId = ticketAttachmentId;
        TicketType = ticketType;
        TicketDetail = ticketDetail;
        CreateDate = createDate;
        TicketStatus = ticketStatus;
        UpdateAdminId = updateAdminId;
        IsTicketRead = isTicketRead;
        LastTicketStatus = lastTicketStatus;
        AdminUpdateDescription = adminUpdateDescription;
        TicketUpdateDate = ticketUpdateDate;
        TicketAttachmentPath = ticketAttachmentPath;
    }
}
