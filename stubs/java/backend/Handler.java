package backend;

/**
 * One encrypted "method=NAME&..." call. Returns the reply text (compact XML from {@link Xml} or
 * JSON); the server encodes and encrypts it. Handlers run one at a time (the server holds the
 * store's lock around each call), so they may change store data freely.
 */
public interface Handler {
    String handle(Call call) throws Exception;
}
