// Stand-in for the PayU India SDK result codes: NO_ERROR never comes back here, since no payment can be made.
package com.payu.india.Payu;

public final class PayuErrors {

    public static final int NO_ERROR = 0;
    /** PayU is not reachable from this build; nothing was paid. */
    public static final int PAYMENT_UNAVAILABLE = 1;

    private PayuErrors() {
    }
}
