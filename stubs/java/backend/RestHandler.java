package backend;

/**
 * A plain (not encrypted) HTTP path, registered per path prefix with {@link Registry#rest}.
 * Runs under the store's lock like {@link Handler}.
 */
public interface RestHandler {
    RestReply handle(RestCall call) throws Exception;
}
