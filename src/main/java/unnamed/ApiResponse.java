/*
 * An immutable holder for one parsed reply body. body() and getBody() return the same value, which
 * is null for refused or empty replies.
 */
package unnamed;

/**
 * One reply of the recharge server, parsed. The body is null when the server answered with an
 * error status (e.g. 401 for a wrong password) or sent nothing.
 */
public class ApiResponse<T> {

    private final T body;

    public ApiResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }

    public T getBody() {
        return body();
    }
}
