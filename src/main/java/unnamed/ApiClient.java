/*
 * A process-wide singleton that passes operator lookups to the DatabaseHelper that is current at
 * call time. It keeps no state of its own and reads the helper again on every call. The three
 * typed lookups only fix the service type ("mobile", "dth" or "electricity") passed to
 * getOperatorList. Every method throws until some DatabaseHelper has been constructed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The operators saved on this device, by service, read from the {@link DatabaseHelper} the screen
 * opened (DatabaseHelper.a(Context) or new DatabaseHelper(Context)).
 */
public class ApiClient {

    private static ApiClient instance;

    private ApiClient() {
    }

    /**
     * Creates the single instance lazily; synchronized so two threads cannot both see null and
     * create two.
     */
    public static synchronized ApiClient a() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void saveOperator(OperatorItem item, String listType) {
        store().saveOperator(item, listType);
    }

    /** All operators of the list. */
    public List<OperatorItem> getOperators(String listType) {
        return store().getOperators(listType);
    }

    /** Mobile operators. */
    public ArrayList<OperatorItem> getOperatorList(String listType) {
        return store().getOperatorList(listType, "mobile");
    }

    /** DTH operators. */
    public ArrayList<OperatorItem> d(String listType) {
        return store().getOperatorList(listType, "dth");
    }

    /** Electricity board operators. */
    public ArrayList<OperatorItem> e(String listType) {
        return store().getOperatorList(listType, "electricity");
    }

    /**
     * Throws instead of returning null, so a caller that never opened the database fails at its
     * first lookup with a clear message.
     */
    private static DatabaseHelper store() {
        DatabaseHelper helper = DatabaseHelper.current();
        if (helper == null) {
            throw new IllegalStateException("DatabaseHelper.a(Context) must be called first");
        }
        return helper;
    }
}
