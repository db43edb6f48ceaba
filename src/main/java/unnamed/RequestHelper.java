/*
 * Keeps one Context, set once in the constructor and never read by the code shown.
 */
package unnamed;

import android.content.Context;

/**
 * Holds the context a ServiceDailog request runs for. The service shows nothing while it reports
 * an offer status, so there is no progress UI here.
 */
public class RequestHelper {
    private final Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }
}
