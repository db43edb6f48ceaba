/*
 * Collects a data card recharge in three fields and hands it on. The operator comes back from
 * DataCard_Operator_list through startActivityForResult and onActivityResult, which fill
 * operatorId and the operator field together; number and amount are typed. Pay runs validateInputs
 * over all three fields. Only when every check passes does it add a RechargeFragment, carrying the
 * field texts and operatorId, on top of the form.
 */
package com.taltarex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import champ.cash.com.R;

import unnamed.RechargeFragment;

/**
 * Data card recharge form: operator (picked from DataCard_Operator_list), data card number and
 * amount. Pay opens the recharge fragment over the form.
 */
public class Datacard extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the picker's result; the support
     * FragmentActivity accepts only codes that fit in the low 16 bits.
     */
    public static final int REQUEST_OPERATOR = 2083;

    /**
     * Set only from the picker's result, so it stays null until an operator is chosen, and
     * validateInputs rejects the form until then; a result without the "selected_operator_id"
     * extra sets it back to null.
     */
    String operatorId;
    EditText operatorInput, numberInput, amountInput;
    TextInputLayout operatorLayout, numberLayout, amountLayout;
    Button rechargeButton;

    /**
     * Checks every field instead of stopping at the first failure, so all wrong fields show their
     * errors at once; setErrorEnabled(false) clears an error left by an earlier attempt.
     */
    public boolean validateInputs() {
        boolean isValid = true;
        if (TextUtils.isEmpty(operatorInput.getText().toString()) || TextUtils.isEmpty(operatorId)) {
            isValid = false;
            operatorLayout.setError("Please Choose the Operator");
        } else {
            operatorLayout.setErrorEnabled(false);
        }

        // Only the length is checked: any text of 10 or more characters passes, and 9 fails.
        if (numberInput.length() < 10) {
            isValid = false;
            numberLayout.setError("Enter a valid Data Card Number");
        } else {
            numberLayout.setErrorEnabled(false);
        }

        String amount = amountInput.getText().toString();
        // The order keeps parseInt safe: "" stops at isEmpty, "1a" at isDigitsOnly and "1234567"
        // at the length test, so only up to six digits (at most 999999) are ever parsed; "9" then
        // fails the minimum and "10" passes.
        if (TextUtils.isEmpty(amount) || !TextUtils.isDigitsOnly(amount) || amount.length() > 6
                || Integer.parseInt(amount) < 10) {
            isValid = false;
            amountLayout.setError("Minimum Recharge Value Rs10");
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return isValid;
    }

    public void navigateToBaseActivity(View v) {
        FragmentManager fm = getSupportFragmentManager();
        RechargeFragment rf = RechargeFragment.newInstance(numberInput.getText().toString(),
                amountInput.getText().toString(), operatorInput.getText().toString(), operatorId,
                "DATACARD", "ETOP", "", "");
        // Added over android.R.id.content instead of replacing it, so the form stays underneath
        // the fragment.
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, rf).addToBackStack(null).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier choice in place.
        if (resultCode == RESULT_OK && requestCode == REQUEST_OPERATOR && data != null) {
            operatorId = data.getStringExtra("selected_operator_id");
            operatorInput.setText(data.getStringExtra("selected_operator"));
        }
    }

    /**
     * Finishes without calling super, so Back closes the whole screen even when the recharge
     * fragment is on the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_dc_operator:
                // The picker reports back through onActivityResult under REQUEST_OPERATOR.
                startActivityForResult(new Intent(this, DataCard_Operator_list.class), REQUEST_OPERATOR);
                break;
            case R.id.btn_dc_recharge:
                if (validateInputs()) {
                    navigateToBaseActivity(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Both the toolbar's navigation button and the home menu item lead to onBackPressed, which
        // finishes the activity.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        operatorLayout = (TextInputLayout) findViewById(R.id.til_dc_operator);
        numberLayout = (TextInputLayout) findViewById(R.id.til_dc_number);
        amountLayout = (TextInputLayout) findViewById(R.id.til_dc_amount);
        operatorInput = (EditText) findViewById(R.id.et_dc_operator);
        numberInput = (EditText) findViewById(R.id.et_dc_number);
        amountInput = (EditText) findViewById(R.id.et_dc_amount);
        rechargeButton = (Button) findViewById(R.id.btn_dc_recharge);
        // The operator is picked, not typed: a tap opens the picker at once.
        operatorInput.setFocusable(false);
        operatorInput.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
