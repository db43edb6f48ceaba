package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data of the survey SDK's survey service (com.zenvora.surveysdk), as kept in the store and in
 * seed.json under "surveys".
 * <ul>
 * <li>apps: the apps that show surveys ({@link App}), each with its surveys.</li>
 * <li>members ("appId|memberId" of each member that was shown a survey), unsubscribed (the same
 * keys, after the member unsubscribed), sessions (a survey shown, by its token) and completions
 * (transaction id to session): made by the SDK; not in seed.json.</li>
 * </ul>
 */
public class SurveyData {

    public List<App> apps = new ArrayList<>();
    public transient Set<String> members = new LinkedHashSet<>();
    public transient Set<String> unsubscribed = new LinkedHashSet<>();
    public transient Map<String, Session> sessions = new LinkedHashMap<>();
    public transient Map<String, Session> completions = new LinkedHashMap<>();

    public static class App {
        public String appId;
        public String name;
        public List<Survey> surveys = new ArrayList<>();
    }

    /** One survey: a question with its answers; completing it earns points. */
    public static class Survey {
        public String id;
        public String title;
        public int points;
        public String question;
        public List<String> answers = new ArrayList<>();
    }

    /** A survey shown to a member, with its own transactionId; answer is set when it is completed. */
    public static class Session {
        public String token;
        public String appId;
        public String memberId;
        public String deviceId;
        public String surveyId;
        public int points;
        public String answer;
        public String transactionId;
    }
}
