package backend;

import com.dorletra.helper.AES;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.ReVEncode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offer methods: em_get_offersloc (offers for the member's city or state), offer_by_country,
 * the offer status calls em_update_offer_status, sf_update_offer_status, sp_update_offer_status
 * and bn_update_install_status, and the SOAP service POST /api/service.asmx, which carries an
 * encrypted "method=..." text (new channel keys) to any registered method.
 * <p>
 * A status call is kept per member and offer (OfferData.statuses). The first one also puts the
 * offer's reward in the member's transactions as a pending credit (kind offer, selfearn or
 * shopping, level 0), unless the member already has a credit for that offer; the member's balance
 * only changes when a pending credit is approved, which no call here does.
 */
public class OfferMethods implements Area {

    private static final Pattern SOAP_DATA = Pattern.compile(
            "<(?:[\\w.-]+:)?data(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?data\\s*>", Pattern.DOTALL);

    private Registry registry;

    @Override
    public void register(Registry r) {
        this.registry = r;
        r.method("em_get_offersloc", this::emGetOffersloc);
        r.method("offer_by_country", this::offerByCountry);
        r.method("em_update_offer_status", c -> updateStatus(c, "em", "offer"));
        r.method("sf_update_offer_status", c -> updateStatus(c, "sf", "selfearn"));
        r.method("sp_update_offer_status", c -> updateStatus(c, "sp", "shopping"));
        r.method("bn_update_install_status", c -> updateStatus(c, "bn", "offer"));
        r.rest("/api/service.asmx", this::soap);
    }

    // ---------------------------------------------------------------- offer lists

    /**
     * OFFER records (getoffers) of the local offers whose city is the member's city (sent as
     * "city"), or which name no city and whose state is the sent state.
     */
    String emGetOffersloc(Call c) {
        String city = c.param("city");
        String state = c.param("state");
        String type = c.param("offertype", "0");
        Xml x = new Xml();
        for (Map<String, String> o : c.store.offerData.localOffers) {
            if (!"0".equals(type) && !type.equals(o.get("offertypes"))) {
                continue;
            }
            String oc = nz(o.get("city"));
            String os = nz(o.get("state"));
            boolean match = oc.isEmpty()
                    ? !os.isEmpty() && os.equalsIgnoreCase(state)
                    : oc.equalsIgnoreCase(city);
            if (match) {
                x.record("getoffers", offerTags(o));
            }
        }
        return x.toString();
    }

    /**
     * OFFER records of the offers running in country_id: offer_type EM the earn-more offers
     * (offertypes 2), SP the shopping offers (offertypes 4).
     */
    String offerByCountry(Call c) {
        String kind = c.param("offer_type");
        String offertype = "EM".equalsIgnoreCase(kind) ? "2" : "SP".equalsIgnoreCase(kind) ? "4" : null;
        if (offertype == null) {
            return Xml.status("001", "Unknown offer type");
        }
        String country = c.param("country_id");
        Xml x = new Xml();
        for (Map<String, String> row : c.store.offerData.countryOffers) {
            if (!country.equals(nz(row.get("country_id")))) {
                continue;
            }
            Map<String, String> offer = findOffer(c.store, row.get("OFR_ID"));
            if (offer != null && offertype.equals(offer.get("offertypes"))) {
                x.record("getoffers", offerTags(offer));
            }
        }
        return x.toString();
    }

    // ---------------------------------------------------------------- offer status

    /**
     * Records the member's step on an offer (status 1..3). The member must exist, the device (imei)
     * must be the member's when both are known, and the offer must exist.
     */
    String updateStatus(Call c, String source, String kind) {
        Store s = c.store;
        User u = s.user(c.param("uniqueid"));
        if (u == null) {
            return Xml.status("001", "User not found");
        }
        String imei = c.param("imei");
        if (!imei.isEmpty() && u.imei != null && !u.imei.isEmpty() && !imei.equals(u.imei)) {
            return Xml.status("002", "This device is not registered for your account");
        }
        String offerId = c.param("offerid");
        Map<String, String> offer = findOffer(s, offerId);
        if (offer == null) {
            return Xml.status("003", "Invalid offer");
        }
        String status = c.param("status");
        if (!status.matches("[0-9]{1,2}")) {
            return Xml.status("004", "Invalid status");
        }
        String today = LocalDate.now().toString();
        OfferData.OfferStatus row = null;
        for (OfferData.OfferStatus r : s.offerData.statuses) {
            if (u.id.equals(r.userId) && offerId.equals(r.offerId)) {
                row = r;
            }
        }
        if (row == null) {
            row = new OfferData.OfferStatus();
            row.userId = u.id;
            row.offerId = offerId;
            row.firstDate = today;
            s.offerData.statuses.add(row);
        }
        row.source = source;
        row.status = status;
        row.imei = imei;
        if (c.has("google_aid")) {
            row.googleAid = c.param("google_aid");
        }
        row.lastDate = today;
        if (row.txnId == null) {
            Txn existing = null;
            for (Txn t : s.transactions(u.id)) {
                if ("C".equals(t.type) && t.level == 0 && offerId.equals(t.offerId)) {
                    existing = t;
                }
            }
            if (existing == null) {
                Txn t = new Txn();
                t.userId = u.id;
                t.amount = parseMoney(offer.get("AMOUNT"));
                t.type = "C";
                t.kind = kind;
                t.level = 0;
                t.fromId = u.id;
                t.offerId = offerId;
                t.description = nz(offer.get("NAME")) + " (pending approval)";
                t.status = "pending";
                existing = s.addTransaction(t);
            }
            row.txnId = existing.id;
        }
        return Xml.status("000", "Status updated");
    }

    // ---------------------------------------------------------------- SOAP service

    /**
     * POST /api/service.asmx: the &lt;data&gt; element of a ProcessRequest envelope holds the request
     * text (ReVEncode then AES with the new channel's request key); the reply text goes back in
     * ProcessRequestResult (ReVEncode then AES with the new channel's reply key).
     */
    RestReply soap(RestCall rc) throws Exception {
        if (!"POST".equalsIgnoreCase(rc.verb)) {
            return RestReply.text(405, "POST only");
        }
        Matcher m = SOAP_DATA.matcher(rc.bodyText());
        String plain = null;
        if (m.find()) {
            try {
                plain = ReVEncode.reDecode(AES.decrypt(GlobalVariable.getEncryptNew(), unescape(m.group(1).trim())));
            } catch (Exception e) {
                plain = null;
            }
        }
        if (plain == null || !plain.contains("method=")) {
            return soapFault("The request data could not be read");
        }
        Call call = new Call(plain, Channel.NEW, rc.path, rc.store, rc.baseUrl);
        Handler handler = registry.handler(call.method);
        String reply;
        if (handler == null) {
            reply = Xml.status("001", "Unknown method " + call.method);
        } else {
            try {
                reply = handler.handle(call);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Xml.status("005", "Server error, please try again later");
            }
        }
        String enc = AES.encrypt(GlobalVariable.getDecryptNew(), ReVEncode.reEnc(reply));
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><ProcessRequestResponse xmlns=\"http://tempuri.org/\"><ProcessRequestResult>"
                + Xml.escape(enc)
                + "</ProcessRequestResult></ProcessRequestResponse></soap:Body></soap:Envelope>";
        return new RestReply(200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static RestReply soapFault(String message) {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + Xml.escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        return new RestReply(500, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    /** The offer with this OFR_ID from the main offer list or the local offers, or null. */
    static Map<String, String> findOffer(Store s, String offerId) {
        if (offerId == null || offerId.trim().isEmpty()) {
            return null;
        }
        for (Map<String, String> o : s.offers) {
            if (offerId.trim().equalsIgnoreCase(o.get("OFR_ID"))) {
                return o;
            }
        }
        for (Map<String, String> o : s.offerData.localOffers) {
            if (offerId.trim().equalsIgnoreCase(o.get("OFR_ID"))) {
                return o;
            }
        }
        return null;
    }

    /** The offer's tags without the store-only "city" and "state". */
    private static Map<String, String> offerTags(Map<String, String> offer) {
        Map<String, String> tags = new LinkedHashMap<>(offer);
        tags.remove("city");
        tags.remove("state");
        return tags;
    }

    static double parseMoney(String s) {
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s.trim();
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
