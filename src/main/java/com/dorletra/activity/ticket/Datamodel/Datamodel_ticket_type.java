/*
 * Gson model for a ticket type, holding its id and display name. With no setters and no declared
 * constructor, values arrive only through Gson parsing, keyed by the SerializedName names.
 */
package com.dorletra.activity.ticket.Datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ticket type from api/ticket?method=ticketType. The keys follow the ticketStatus answer of the same
 * endpoint (ticketStatusType, ticketStatusDescription): ticketTypeId and ticketTypeName.
 */
public class Datamodel_ticket_type {

    @SerializedName("ticketTypeId")
    @Expose
    private String id;
    @SerializedName("ticketTypeName")
    @Expose
    private String type_name;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }
}
