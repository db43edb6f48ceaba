package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Support-ticket data, as kept in the store and in seed.json under "tickets".
 * <ul>
 * <li>types: rows {"ticketTypeId", "ticketTypeName"}.</li>
 * <li>questions: help questions per type, rows {"type" (a ticketTypeId), "question", "answer",
 * "answer2", "answer3"}; answers may be left out.</li>
 * <li>statuses: the status filter list, rows {"ticketStatusType", "ticketStatusDescription"}; the
 * app sends the description's first letter as the filter, so each starts with its type's letter.</li>
 * <li>tickets and tokens (access token to member id, from the "token" call): not in seed.json.</li>
 * </ul>
 */
public class TicketData {

    public List<Map<String, String>> types = new ArrayList<>();
    public List<Map<String, String>> questions = new ArrayList<>();
    public List<Map<String, String>> statuses = new ArrayList<>();
    public transient List<Ticket> tickets = new ArrayList<>();
    public transient Map<String, String> tokens = new LinkedHashMap<>();

    /** One ticket; field names are the JSON keys the app reads. */
    public static class Ticket {
        public String TicketId;
        public String TicketDisplayId;
        public String TicketAttachmentId;
        public String TicketType;
        public String TicketTypeId;
        public String TicketDetail;
        public String CreateDate;
        /** O open, C closed, P in process, S solved, R rejected, RE replied by support. */
        public String TicketStatus;
        public String UpdateAdminId;
        public String IsTicketRead;
        public String LastTicketStatus;
        public String AdminUpdateDescription;
        public String TicketUpdateDate;
        public String TicketAttachmentPath;
        public List<Reply> TicketReplies = new ArrayList<>();
        /** The member the ticket belongs to (User.id). */
        public transient String userId;
    }

    /** One message on a ticket; ReplyBy "U" member, "A" support. */
    public static class Reply {
        public String TicketReplyId;
        public String TicketId;
        public String UniqueId;
        public String ReplyBy;
        public String ReplyDetail;
        public String CreateDate;
        public String TicketReplyStatus;
        public String IsReplyActive;
        public String ReplyAttachmentPath;
    }
}
