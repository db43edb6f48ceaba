package backend;

/**
 * One money movement on a member's account. type "C" credit, "D" debit. kind says what it was
 * ("joining", "offer", "shopping", "bonus", "withdraw", ...). level is the network level the
 * credit came from (0 = own work, 1..7 = downline level), fromId the member it came from.
 * date is yyyy-MM-dd; in seed.json daysAgo may be given instead.
 */
public class Txn {
    public String id;
    public String userId;
    public double amount;
    public String type;
    public String kind;
    public int level;
    public String fromId;
    public String offerId;
    public String date;
    public Integer daysAgo;
    public String description;
    public String status;
}
