package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data of the recharge app (com.taltarex), as kept in the store and in seed.json under "recharge".
 * Its users are the store's members (they sign in with their member id and login password).
 * <ul>
 * <li>operators: {"id", "name", "type"} with type mobile, dth, electricity or landline.</li>
 * <li>recharges: the members' recharges ({@link Recharge}); in seed.json "daysAgo" may stand for
 * the date.</li>
 * <li>tokens (access token to member id, from recharge/login): not in seed.json.</li>
 * </ul>
 */
public class RechargeData {

    public List<Map<String, String>> operators = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();
    public transient Map<String, String> tokens = new LinkedHashMap<>();

    /** Fills the dates given as daysAgo in seed.json. */
    public void fillDates() {
        for (Recharge r : recharges) {
            if ((r.date == null || r.date.isEmpty()) && r.daysAgo != null) {
                r.date = LocalDate.now().minusDays(r.daysAgo).toString();
            }
        }
    }

    /** One recharge: status "S" done, "F" failed, "P" pending; message is what the status screen shows. */
    public static class Recharge {
        public String txnid;
        public String userId;
        public String number;
        public String operator;
        public String amount;
        public String status;
        public String message;
        /** yyyy-MM-dd. */
        public String date;
        public Integer daysAgo;
    }
}
