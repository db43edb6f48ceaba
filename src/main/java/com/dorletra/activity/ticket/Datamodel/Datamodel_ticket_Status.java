/*
 * Holds one ticket status option read by Gson. The JSON key ticketStatusDescription lands in
 * ticket_status_name, and ticketStatusType lands in its own field. toString returns only the
 * description, so any list widget that labels items with toString, such as an ArrayAdapter, shows
 * that text.
 */
package com.dorletra.activity.ticket.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datamodel_ticket_Status {

    @SerializedName("ticketStatusDescription")
    @Expose
    String ticket_status_name;

    @SerializedName("ticketStatusType")
    @Expose
    String ticketStatusType;

    public String getTicket_status_name() {
        return ticket_status_name;
    }

    public void setTicket_status_name(String ticket_status_name) {
        this.ticket_status_name = ticket_status_name;
    }

    public String getTicketStatusType() {
        return ticketStatusType;
    }

    public void setTicketStatusType(String ticketStatusType) {
        this.ticketStatusType = ticketStatusType;
    }

    /**
     * Leaves ticketStatusType null, so only the description is set.
     */
    public Datamodel_ticket_Status(String ticket_status_name) {
        this.ticket_status_name = ticket_status_name;
    }

    public Datamodel_ticket_Status(String ticket_status_name, String ticketStatusType) {
        this.ticket_status_name = ticket_status_name;
        this.ticketStatusType = ticketStatusType;
    }

    @Override
    public String toString() {
        return ticket_status_name;
    }
}
