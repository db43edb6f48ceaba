/*
 * Read-only record of one recharge with getters only; every value, amount and date included, is
 * held as the String that the history adapter shows unchanged.
 */
package unnamed;

/**
 * One recharge in the user's history.
 */
public class HistoryItem {

    private String txnid;
    private String number;
    private String operator;
    private String amount;
    /** "S" success, "F" failed, anything else pending (as in RechargeStatus). */
    private String status;
    private String date;

    public String getTxnid() {
        return txnid;
    }

    public String getNumber() {
        return number;
    }

    public String getOperator() {
        return operator;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
