/*
 * Read-only holder: it has no setters or constructor arguments, so both fields stay null unless
 * set through field access.
 */
package unnamed;

/**
 * Status of one recharge: "S" success, "F" failed, anything else pending; message is shown as is.
 */
public class RechargeStatus {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
