// Path: POST <dorletra.server>service.asmx, Content-Type text/xml, SOAPAction "http://tempuri.org/ProcessRequest", body <soap:Envelope><soap:Body><ProcessRequest xmlns="http://tempuri.org/"><data>ENC</data></ProcessRequest></soap:Body></soap:Envelope> -> <soap:Envelope><soap:Body><ProcessRequestResponse xmlns="http://tempuri.org/"><ProcessRequestResult>ENC</ProcessRequestResult></ProcessRequestResponse></soap:Body></soap:Envelope>; ENC = CryptoHelper text (ReVEncode then AES with the NEW keys).
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP envelope and returns the response body; "" on any failure, so callers may trim it.
 */
public class WebServiceClient {
    private static final String TAG = "WebServiceClient";

    private WebServiceClient() {
    }

    /**
     * Returns the body only for HTTP 200; any other status or any exception returns "", which
     * callers can trim safely.
     */
    public static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s per read; a timeout throws and ends in "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"http://tempuri.org/" + ApiConstants.getRequestMethod() + "\"");
            OutputStream os = connection.getOutputStream();
            // Bytes are encoded as UTF-8, matching the charset declared in Content-Type.
            os.write(body.getBytes("UTF-8"));
            os.close();
            // Only 200 passes, so other 2xx codes also return "", and the error stream is never
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " from " + url);
                return "";
            }
            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // readLine strips line breaks, so a multi-line reply is joined into one line;
            // SoapRequest's pattern still finds the result element in it.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } catch (Exception e) {
            Log.e(TAG, "post failed: " + url, e);
            return "";
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
