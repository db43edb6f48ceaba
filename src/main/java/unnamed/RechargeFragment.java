/*
 * Shows a confirmation of one recharge order and, on Pay, builds a PayU payment hash and opens the
 * status screen. newInstance packs eight strings into the arguments bundle, and onCreate reads
 * them back into fields, using "" for anything missing. onCreateView then fills the summary and
 * routes both buttons to onClick. Pay and Cancel both end in close(), which pops the back stack,
 * so closing relies on this fragment being the top back-stack entry.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import champ.cash.com.R;

import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuErrors;
import com.taltarex.Activity.RechargeStatusActivity;

/**
 * Recharge summary shown over a recharge form: number, operator and amount, with Pay and Cancel.
 * Pay sends the order through PayU; the outcome is shown by RechargeStatusActivity.
 */
public class RechargeFragment extends Fragment implements View.OnClickListener {

    /**
     * Keys shared by newInstance and onCreate; if one side changes a key, the other reads a
     * missing value and gets "".
     */
    private static final String ARG_NUMBER = "number";
    private static final String ARG_AMOUNT = "amount";
    private static final String ARG_OPERATOR = "operator";
    private static final String ARG_OPERATOR_ID = "operator_id";
    private static final String ARG_SERVICE = "service";
    private static final String ARG_RECHARGE_TYPE = "recharge_type";
    private static final String ARG_EXTRA = "extra";
    private static final String ARG_CITY = "city";

    // Merchant credentials of the PayU account (placeholders).
    private static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    private static final String MERCHANT_SALT = "YOUR_MERCHANT_SALT";

    /**
     * Set in onCreate, never null afterwards because every missing argument defaults to "".
     */
    private String number, amount, operator, operatorId, service, rechargeType, extra, city;

    public RechargeFragment() {
    }

    /**
     * number: mobile, subscriber or account number; service: "mobile", "DTH", "DATACARD" or
     * "UTILITY"; rechargeType: ETOP, BILL or STV for mobiles; extra: unused by the callers (empty);
     * city: the Torrent city for electricity, else empty.
     */
    public static RechargeFragment newInstance(String number, String amount, String operator, String operatorId,
                                               String service, String rechargeType, String extra, String city) {
        RechargeFragment fragment = new RechargeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NUMBER, number);
        args.putString(ARG_AMOUNT, amount);
        args.putString(ARG_OPERATOR, operator);
        args.putString(ARG_OPERATOR_ID, operatorId);
        args.putString(ARG_SERVICE, service);
        args.putString(ARG_RECHARGE_TYPE, rechargeType);
        args.putString(ARG_EXTRA, extra);
        args.putString(ARG_CITY, city);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Alias of newInstance with the same argument order.
     */
    public static RechargeFragment a(String number, String amount, String operator, String operatorId,
                                     String service, String rechargeType, String extra, String city) {
        return newInstance(number, amount, operator, operatorId, service, rechargeType, extra, city);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the no-argument constructor is used directly; the empty
        // bundle then leaves every field "".
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        number = args.getString(ARG_NUMBER, "");
        amount = args.getString(ARG_AMOUNT, "");
        operator = args.getString(ARG_OPERATOR, "");
        operatorId = args.getString(ARG_OPERATOR_ID, "");
        service = args.getString(ARG_SERVICE, "");
        rechargeType = args.getString(ARG_RECHARGE_TYPE, "");
        extra = args.getString(ARG_EXTRA, "");
        city = args.getString(ARG_CITY, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Shown over the form: opaque, and it takes the touches meant for the form below.
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);

        TextView numberView = (TextView) view.findViewById(R.id.tv_rc_number);
        TextView operatorView = (TextView) view.findViewById(R.id.tv_rc_operator);
        TextView amountView = (TextView) view.findViewById(R.id.tv_rc_amount);
        Button payButton = (Button) view.findViewById(R.id.btn_rc_pay);
        Button cancelButton = (Button) view.findViewById(R.id.btn_rc_cancel);

        numberView.setText(number);
        // The city is added only when present, e.g. operator "OP" with city "Ahmedabad" shows "OP
        // (Ahmedabad)", while an empty city shows just "OP".
        operatorView.setText(city == null || city.isEmpty() ? operator : operator + " (" + city + ")");
        // Amount is shown as given, e.g. "199" becomes "Rs 199".
        amountView.setText("Rs " + amount);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rc_pay:
                pay();
                break;
            case R.id.btn_rc_cancel:
                close();
                break;
            default:
                break;
        }
    }

    private void pay() {
        // Id from the current milliseconds, e.g. 1700000000000 gives "TXN1700000000000"; the same
        // id goes into the hash and the status intent.
        String transactionId = "TXN" + System.currentTimeMillis();

        PayUChecksum checksum = new PayUChecksum();
        checksum.setKey(MERCHANT_KEY);
        checksum.setTxnid(transactionId);
        checksum.setAmount(amount);
        // Joins service, operator id and number with spaces, e.g. "mobile 12 9800000001".
        checksum.setProductinfo(service + " " + operatorId + " " + number);
        checksum.setFirstname(OperatorRepository.a(getActivity()).getUniqueId());
        checksum.setEmail("");
        // udf1 to udf4 carry the recharge details that the product info string does not split out.
        checksum.setUdf1(service);
        checksum.setUdf2(rechargeType);
        checksum.setUdf3(extra);
        checksum.setUdf4(city);
        checksum.setSalt(MERCHANT_SALT);
        // getHash returns a PostData whose code tells success, and whose result holds the hash or
        // the error text.
        PostData hash = checksum.getHash();

        // Without a payment hash PayU takes no payment: the order stays unpaid ("F"). With one,
        // the status screen shows it pending until the server reports the recharge.
        String status = "F";
        // On failure this error text becomes the status screen's description.
        String description = hash.getResult();
        if (hash.getCode() == PayuErrors.NO_ERROR) {
            status = "";
            description = "";
        }

        // The status screen reads the extras status, desc, mobile, amount and txnid.
        Intent intent = new Intent(getActivity(), RechargeStatusActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("desc", description);
        intent.putExtra("mobile", number);
        intent.putExtra("amount", amount);
        intent.putExtra("txnid", transactionId);
        startActivity(intent);
        // Closing after startActivity removes the summary, so going back from the status screen
        // returns to the form.
        close();
    }

    private void close() {
        // getFragmentManager() is null once the fragment is detached; then nothing is popped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
