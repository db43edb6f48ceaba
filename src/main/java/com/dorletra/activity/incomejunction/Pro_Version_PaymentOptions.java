/*
 * Offers three ways to pay for upgrading an id and handles the one chosen. onCreate reads the
 * extras, falls back to the signed-in user's own id, and fills the id and referral labels. It
 * registers the activity itself as the click listener for all three buttons. onClick maps the
 * pressed button to an option string and hands it, with the payer's and target's ids, to
 * ProPaymentGateway.pay. It then shows a dialog whose only button opens IJ_Transfailed and closes
 * this screen.
 */
package com.dorletra.activity.incomejunction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.helper.AppPreferance;

import propayment.ProPaymentGateway;

/**
 * Payment options for the pro version, reached after the transaction password is verified. It
 * shows the id being upgraded ("id", referred by "reffral_person") and the ways to pay. The
 * chosen way goes to the payment gateway stand-in, which answers unpaid; that is reported and
 * leads to IJ_Transfailed. Nothing is activated.
 */
public class Pro_Version_PaymentOptions extends AppCompatActivity implements View.OnClickListener {

    AppPreferance appPref;
    /**
     * These "" defaults remain only when the activity starts with no extras at all. When extras
     * exist, each field takes whatever getStringExtra returns, which is null for a missing key.
     */
    String from = "", referId = "", referralPerson = "", transPass = "";

    TextView tv_pro_refer_id, tv_pro_referral;
    Button btn_pro_pay_wallet, btn_pro_pay_tcc, btn_pro_pay_payu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_version_payment_options);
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
        if (getIntent().getExtras() != null) {
            from = getIntent().getStringExtra("from");
            referId = getIntent().getStringExtra("id");
            referralPerson = getIntent().getStringExtra("reffral_person");
            transPass = getIntent().getStringExtra("transPass");
        }
        // TextUtils.isEmpty catches both null and "", so a missing or blank "id" falls back to the
        // signed-in user's own id.
        if (TextUtils.isEmpty(referId)) {
            referId = appPref.getUsr_Id();
        }

        tv_pro_refer_id = (TextView) findViewById(R.id.tv_pro_refer_id);
        tv_pro_referral = (TextView) findViewById(R.id.tv_pro_referral);
        btn_pro_pay_wallet = (Button) findViewById(R.id.btn_pro_pay_wallet);
        btn_pro_pay_tcc = (Button) findViewById(R.id.btn_pro_pay_tcc);
        btn_pro_pay_payu = (Button) findViewById(R.id.btn_pro_pay_payu);

        tv_pro_refer_id.setText("Pro Version for ID: " + referId);
        // A null or empty referral hides the line instead of showing "Referred by: null".
        if (TextUtils.isEmpty(referralPerson)) {
            tv_pro_referral.setVisibility(View.GONE);
        } else {
            tv_pro_referral.setText("Referred by: " + referralPerson);
        }

        // One listener serves all three buttons; onClick tells them apart by view id.
        btn_pro_pay_wallet.setOnClickListener(this);
        btn_pro_pay_tcc.setOnClickListener(this);
        btn_pro_pay_payu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String option;
        // The three button ids map to the option strings "wallet", "tcc" and "payu". Any other
        // view returns at once, without calling pay or showing the dialog.
        switch (v.getId()) {
            case R.id.btn_pro_pay_wallet:
                option = "wallet";
                break;
            case R.id.btn_pro_pay_tcc:
                option = "tcc";
                break;
            case R.id.btn_pro_pay_payu:
                option = "payu";
                break;
            default:
                return;
        }
        // The gateway takes no payment here and answers unpaid, so nothing is activated.
        ProPaymentGateway.pay(appPref.getUsr_Id(), referId, option);
        // Because the dialog cannot be cancelled, OK is the only way out, and it always leads to
        // IJ_Transfailed.
        new AlertDialog.Builder(Pro_Version_PaymentOptions.this)
                .setTitle("Payment")
                .setMessage("Payment not completed. The Pro Version is not activated.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Pro_Version_PaymentOptions.this, IJ_Transfailed.class));
                        // Finishing here means that going back from IJ_Transfailed does not return
                        // to the payment choices.
                        finish();
                    }
                }).show();
    }
}
