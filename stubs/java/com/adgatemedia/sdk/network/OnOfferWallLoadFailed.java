// Stand-in for the AdGate Media SDK: load-failure callback; every load ends here.
package com.adgatemedia.sdk.network;

public interface OnOfferWallLoadFailed {
    void onOfferWallLoadFailed(String reason);
}
