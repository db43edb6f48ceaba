/*
 * Supplies the SOAP endpoint and operation names. The endpoint base is read from the
 * dorletra.server system property on every call.
 */
package unnamed;

/**
 * Endpoint and SOAP operation names for ServiceDailog's SOAP channel. The service is the
 * dorletra.server base + "service.asmx"; the request operation wraps the encrypted text, and the
 * reply carries it back in the result element.
 */
public class ApiConstants {
    private static final String SERVICE_PATH = "service.asmx";
    private static final String REQUEST_METHOD = "ProcessRequest";
    private static final String RESPONSE_METHOD = "ProcessRequestResult";

    private ApiConstants() {
    }

    public static String getServiceUrl() {
        String base = System.getProperty("dorletra.server", "https://api.example/api/");
        return (base.endsWith("/") ? base : base + "/") + SERVICE_PATH;
    }

    public static String getRequestMethod() {
        return REQUEST_METHOD;
    }

    public static String getResponseMethod() {
        return RESPONSE_METHOD;
    }
}
