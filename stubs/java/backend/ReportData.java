package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Report and service data (ReportMethods), as kept in the store and in seed.json under "reports".
 * <ul>
 * <li>providers: mobile operators {"proId", "provider_id", "provider_name"} (GetIndiaProvider);
 * their plans are the shop's (ShopData.plans, by providerId = proId).</li>
 * <li>games: {"gameId", "gameName", "gameDescription", "gameUrl"}.</li>
 * <li>promotions: {"type" (1 audio, 2 video, 3 image, 4 legal document, 5 payment proof), "name", "url", "image"}.</li>
 * <li>videos: a member's verified videos {"uniqueid", "id", "dollar", "dates", "type",
 * "description", "verified_videos"}.</li>
 * <li>loadRequests: add-on wallet load requests (load_request_history) {"id", "uniqueid",
 * "amount", "type" (Credit = a load, Debit = a spend), "wallettype" (the wallet or gateway
 * label), "description", "status", "date" or "daysAgo"}.</li>
 * <li>gameTracks (postGameTrackWithUser) and spins (addspinhistory, rows {"userId", "deviceid",
 * "date"}): made by the app; not in seed.json.</li>
 * </ul>
 */
public class ReportData {

    public List<Map<String, String>> providers = new ArrayList<>();
    public List<Map<String, String>> games = new ArrayList<>();
    public List<Map<String, String>> promotions = new ArrayList<>();
    public List<Map<String, String>> videos = new ArrayList<>();
    public List<Map<String, String>> loadRequests = new ArrayList<>();
    public transient List<Map<String, String>> gameTracks = new ArrayList<>();
    public transient List<Map<String, String>> spins = new ArrayList<>();
}
