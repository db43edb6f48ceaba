package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Side-menu data (DashboardMethods), as kept in the store and in seed.json under "dashboard".
 * <ul>
 * <li>notifications: rows {"id", "notification", "userId" (empty = everyone), "date" (yyyy-MM-dd)
 * or "daysAgo"}.</li>
 * <li>faq: rows {"question", "anser"} (the app's spelling).</li>
 * <li>inviteMessages: invitation texts; "123456" is replaced by the member's id in the app.</li>
 * <li>feedbackTypes: rows {"id", "nam", "fb_stars"}; type "6" is what the transaction screen sends.</li>
 * <li>feedbacks, activations (id_activater), installStatuses (updateinstallstatus): made by the
 * app; not in seed.json.</li>
 * </ul>
 */
public class DashboardData {

    public List<Map<String, String>> notifications = new ArrayList<>();
    public List<Map<String, String>> faq = new ArrayList<>();
    public List<String> inviteMessages = new ArrayList<>();
    public List<Map<String, String>> feedbackTypes = new ArrayList<>();
    public transient List<Map<String, String>> feedbacks = new ArrayList<>();
    public transient List<Map<String, String>> activations = new ArrayList<>();
    public transient List<Map<String, String>> installStatuses = new ArrayList<>();
}
