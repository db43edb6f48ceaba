// Stand-in for the PayU India SDK checksum helper: no PayU payment can be made here; getHash answers with an error, so every order stays unpaid.
package com.payu.india.Extras;

import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuErrors;

public class PayUChecksum {

    private String key;
    private String txnid;
    private String amount;
    private String productinfo;
    private String firstname;
    private String email;
    private String udf1;
    private String udf2;
    private String udf3;
    private String udf4;
    private String salt;

    public void setKey(String key) {
        this.key = key;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductinfo(String productinfo) {
        this.productinfo = productinfo;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /** No payment hash can be made without PayU: always an error result, never NO_ERROR. */
    public PostData getHash() {
        PostData postData = new PostData();
        postData.setCode(PayuErrors.PAYMENT_UNAVAILABLE);
        postData.setResult("PayU payments are not available here; nothing was paid.");
        return postData;
    }
}
