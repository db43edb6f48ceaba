/*
 * Single-method callback taking the whole SearchResult, success flag included.
 */
package unnamed;

/**
 * Receives the result of a ProductLoader run. ProductLoader calls it on the main thread.
 */
public interface UiUpdateListener {
    void updateUi(SearchResult searchResult);
}
