package backend;

/**
 * A group of server methods for one area of the app (start screens, account, offers, ...). Each
 * area registers its encrypted methods and plain paths into the registry; StubServer lists the
 * areas, one line each.
 */
public interface Area {
    void register(Registry registry);
}
