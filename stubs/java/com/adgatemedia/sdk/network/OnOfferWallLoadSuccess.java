// Stand-in for the AdGate Media SDK: load-success callback; never called here, since no offers can load.
package com.adgatemedia.sdk.network;

public interface OnOfferWallLoadSuccess {
    void onOfferWallLoadSuccess();
}
