/*
 * Keeps the method name, request text and response text in static fields shared by every caller.
 * Each accessor is synchronized on the class, but setting values and reading the body or result
 * are separate calls. setMethod must therefore come before getRequestBody and getResult, because
 * both build on the current method. Null inputs are stored as "", so nothing ever concatenates
 * "null".
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static SOAP 1.1 helper for ServiceDailog. getRequestBody() wraps the request data in an
 * element named by the method: &lt;soap:Envelope&gt;&lt;soap:Body&gt;&lt;METHOD xmlns="http://tempuri.org/"&gt;
 * &lt;data&gt;TEXT&lt;/data&gt;&lt;/METHOD&gt;&lt;/soap:Body&gt;&lt;/soap:Envelope&gt;. getResult() returns the text of
 * the first element named by the method (any namespace prefix) in the response data, or "" when
 * there is none. Plain JVM code, so the server can use it too.
 */
public class SoapRequest {
    private static final String NAMESPACE = "http://tempuri.org/";
    private static String method = "";
    private static String requestData = "";
    private static String responseData = "";

    private SoapRequest() {
    }

    public static synchronized void setMethod(String name) {
        method = name != null ? name : "";
    }

    public static synchronized void setRequestData(String data) {
        requestData = data != null ? data : "";
    }

    public static synchronized void setResponseData(String data) {
        responseData = data != null ? data : "";
    }

    public static synchronized String getRequestBody() {
        // Only the request data is escaped; method is inserted as given, so it must be a valid XML
        // element name.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + " xmlns=\"" + NAMESPACE + "\"><data>" + escape(requestData) + "</data></"
                + method + "></soap:Body></soap:Envelope>";
    }

    public static synchronized String getResult() {
        // For method "ProcessRequestResult", the pattern matches
        // "<ProcessRequestResult>X</ProcessRequestResult>" and "<ns:ProcessRequestResult
        // a=\"1\">X</ns:ProcessRequestResult>". After the name it needs whitespace or ">", so
        // method "ProcessRequest" skips "<ProcessRequestResponse>". The lazy group stops at the
        // first closing tag, and DOTALL lets the text span lines.
        Pattern pattern = Pattern.compile("<(?:[\\w.-]+:)?" + Pattern.quote(method) + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?"
                + Pattern.quote(method) + "\\s*>", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(responseData);
        return matcher.find() ? unescape(matcher.group(1).trim()) : "";
    }

    private static String escape(String text) {
        // "&" is replaced first, so the "&" brought in by "&lt;" and "&gt;" is not escaped a
        // second time; quotes need no escaping inside element text.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String text) {
        // "&amp;" is replaced last, so "&amp;lt;" becomes the literal "&lt;" and not "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
