/*
 * Defines the two outcomes an ApiCall hands back to its caller, keeping server replies apart from
 * transport or parse errors.
 */
package unnamed;

/**
 * Receives the outcome of an {@link ApiCall}. Both methods run on the main thread.
 * onResponse gets every reply the server sent (the body is null when the server refused the call);
 * onFailure gets transport and parse errors.
 */
public interface ApiCallback<T> {

    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    void onFailure(ApiCall<T> call, Throwable t);
}
