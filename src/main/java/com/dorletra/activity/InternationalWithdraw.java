/*
 * Two views share the screen: ll_international_content, hidden once the form passes, and
 * frame_container, where the PayoutPaypal fragment then appears. Picking the PayPal row reveals
 * the form. The continue button then checks the id and amount against the saved balance and passes
 * them to PayoutPaypal as arguments.
 */
package com.dorletra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.InternationalWithdrawAdapter;
import com.dorletra.datamodel.InternationalWithdrawDataModel;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.RecyclerItemClickListener;
import com.dorletra.redeemvia.PayoutPaypal;

import java.util.ArrayList;

/**
 * Withdrawal for users outside India (Redeem's PayPal button). It lists the international
 * withdrawal methods; picking PayPal asks for the PayPal id and amount and then shows the
 * PayoutPaypal confirmation in frame_container, which sends the request.
 */
public class InternationalWithdraw extends AppCompatActivity {

    /** PayoutPaypal's help text gives C$50 as the least that can be withdrawn via PayPal. */
    private static final double PAYPAL_MINIMUM = 50;

    RecyclerView rv_international_withdraw;
    LinearLayout ll_international_content, ll_paypal_form;
    /** Holds the PayoutPaypal confirmation; HelperMethod.replaceFragment puts fragments here. */
    FrameLayout frame_container;
    EditText et_paypal_id, et_paypal_amount;
    Button btn_paypal_continue;
    TextView tv_international_balance;

    ArrayList<InternationalWithdrawDataModel> methods = new ArrayList<>();
    AppPreferance appPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_withdraw);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        appPref = new AppPreferance(this);

        ll_international_content = (LinearLayout) findViewById(R.id.ll_international_content);
        rv_international_withdraw = (RecyclerView) findViewById(R.id.rv_international_withdraw);
        ll_paypal_form = (LinearLayout) findViewById(R.id.ll_paypal_form);
        frame_container = (FrameLayout) findViewById(R.id.frame_container);
        et_paypal_id = (EditText) findViewById(R.id.et_paypal_id);
        et_paypal_amount = (EditText) findViewById(R.id.et_paypal_amount);
        btn_paypal_continue = (Button) findViewById(R.id.btn_paypal_continue);
        tv_international_balance = (TextView) findViewById(R.id.tv_international_balance);

        // The balance string is shown as stored. The continue button parses it again on every tap,
        // so a later change in preferences is used for the check but is not shown here.
        tv_international_balance.setText("Current Balance: C$" + appPref.getUsrBalance());
        ll_paypal_form.setVisibility(View.GONE);

        // The only method offered. Its id "1" is what the click handler looks for, and its "C$50"
        // text must match PAYPAL_MINIMUM and the error message below.
        InternationalWithdrawDataModel paypal = new InternationalWithdrawDataModel();
        paypal.setMethodID("1");
        paypal.setMethodTilte("Paypal");
        paypal.setMethodDesc("C$50");
        methods.add(paypal);

        rv_international_withdraw.setLayoutManager(new LinearLayoutManager(this));
        rv_international_withdraw.setAdapter(new InternationalWithdrawAdapter(methods));
        rv_international_withdraw.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows with any other id, or an out-of-range position, do nothing; a repeated tap
                // just keeps the form visible.
                if (position >= 0 && position < methods.size() && "1".equals(methods.get(position).getMethodID())) {
                    ll_paypal_form.setVisibility(View.VISIBLE);
                }
            }
        }));

        btn_paypal_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String paypalId = et_paypal_id.getText().toString().trim();
                String amount = et_paypal_amount.getText().toString().trim();
                double requested, balance;
                try {
                    // An empty or non-numeric amount becomes 0, which then fails the minimum
                    // check, so "abc" shows the minimum error.
                    requested = Double.parseDouble(amount);
                } catch (Exception e) {
                    requested = 0;
                }
                try {
                    // An unreadable balance counts as 0, so every amount that passes the minimum
                    // then fails the balance check.
                    balance = Double.parseDouble(appPref.getUsrBalance());
                } catch (Exception e) {
                    balance = 0;
                }
                // The checks run in order and only the first failure sets an error: id format,
                // then minimum, then balance. With a balance of 120, an amount of 40 fails the
                // minimum, 130 fails the balance, and 75 passes.
                if (TextUtils.isEmpty(paypalId) || !Patterns.EMAIL_ADDRESS.matcher(paypalId).matches()) {
                    et_paypal_id.setError("Enter valid Paypal ID");
                } else if (requested < PAYPAL_MINIMUM) {
                    et_paypal_amount.setError("Minimum Amount to Withdraw via Paypal is C$50");
                } else if (requested > balance) {
                    et_paypal_amount.setError("You Don't Have Sufficient Balance.");
                } else {
                    HelperMethod.hideSoftKeyboard(InternationalWithdraw.this);
                    PayoutPaypal fragment = new PayoutPaypal();
                    Bundle bundle = new Bundle();
                    bundle.putString("EmailId", paypalId);
                    bundle.putString("ShoppingFrom", "Paypal");
                    // Amount and TotalAmount are both the typed text, not the parsed number, and
                    // OtherCharges is 0, so no fee is added to the total.
                    bundle.putString("Amount", amount);
                    bundle.putString("TotalAmount", amount);
                    bundle.putDouble("OtherCharges", 0);
                    bundle.putString("paypal_id", paypalId);
                    fragment.setArguments(bundle);
                    // The list and form are hidden, leaving only the fragment placed in
                    // frame_container on screen.
                    ll_international_content.setVisibility(View.GONE);
                    HelperMethod.replaceFragment(InternationalWithdraw.this, fragment, 0);
                }
            }
        });
    }
}
