package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Offer data beyond the main offer list, as kept in the store and in seed.json under "offerData".
 * <ul>
 * <li>countryOffers: which offers run in which country, rows {"country_id", "OFR_ID"} (offer_by_country).</li>
 * <li>localOffers: offers for one city or state (em_get_offersloc); each is a full OFFER record
 * (the tags of seed "offers") plus "city" and "state", which are not sent to the app.</li>
 * <li>statuses: what members did with offers (the *_update_offer_status calls), one row per
 * member and offer; not in seed.json.</li>
 * </ul>
 */
public class OfferData {

    public List<Map<String, String>> countryOffers = new ArrayList<>();
    public List<Map<String, String>> localOffers = new ArrayList<>();
    public transient List<OfferStatus> statuses = new ArrayList<>();

    /** A member's latest step on one offer, as reported by the app. */
    public static class OfferStatus {
        public String userId;
        public String offerId;
        /** Which call reported it: em, sf, sp or bn. */
        public String source;
        /** The app's step code: 1 clicked/shared, 2 installed (timer running), 3 opened/done. */
        public String status;
        public String imei;
        public String googleAid;
        /** yyyy-MM-dd of the first and of the latest report. */
        public String firstDate;
        public String lastDate;
        /** The pending transaction this offer put in the member's report (Txn id). */
        public String txnId;
    }
}
