/*
 * Immutable result of one load: every field is final and set only in the constructor, and the
 * getters return the values as given, a null keywords set included.
 */
package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Result of one ProductLoader run. type is the mode that was loaded (0 products, 1 coupons), list
 * holds GetProductsModel or CouponFeeds items, and keywords holds the search suggestions (the
 * coupon titles; null for products).
 */
public class SearchResult {
    private final boolean success;
    private final int type;
    /**
     * The element class depends on type, so readers choose the cast from getType(), and check
     * isSuccess() first.
     */
    private final List<?> list;
    private final Set<String> keywords;

    public SearchResult(boolean success, int type, List<?> list, Set<String> keywords) {
        this.success = success;
        this.type = type;
        this.list = list;
        this.keywords = keywords;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }

    public List<?> getList() {
        return list;
    }

    public Set<String> getKeywords() {
        return keywords;
    }
}
