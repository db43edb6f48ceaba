// Stand-in for the pro-version payment gateway: there is no billing here, so no payment can be taken and every purchase answers unpaid.
package propayment;

/**
 * Called by Pro_Version_PaymentOptions for the payment option the user picked.
 */
public final class ProPaymentGateway {

    /** The only answer: nothing was paid. */
    public static final String UNPAID = "UNPAID";

    private ProPaymentGateway() {
    }

    /** Takes no payment for the pro version of referId; always answers {@link #UNPAID}. */
    public static String pay(String uniqueId, String referId, String paymentOption) {
        return UNPAID;
    }
}
