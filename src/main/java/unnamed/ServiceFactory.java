/*
 * Static factory that ignores its serviceClass argument and returns a new ApiService on every
 * call; a is an alias.
 */
package unnamed;

/**
 * Hands out the recharge server API.
 */
public class ServiceFactory {

    private ServiceFactory() {
    }

    public static ApiService createService(Class<ApiService> serviceClass) {
        return new ApiService();
    }

    public static ApiService a(Class<ApiService> serviceClass) {
        return createService(serviceClass);
    }
}
