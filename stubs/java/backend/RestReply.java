package backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/** The answer to a plain HTTP call. */
public class RestReply {

    private static final Gson GSON = new Gson();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public RestReply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with the object written by Gson (a String is sent as it is, assumed to be JSON). */
    public static RestReply json(Object value) {
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        return new RestReply(200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static RestReply text(int status, String text) {
        return new RestReply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static RestReply bytes(String contentType, byte[] data) {
        return new RestReply(200, contentType, data);
    }

    public static RestReply notFound() {
        return text(404, "not found");
    }
}
