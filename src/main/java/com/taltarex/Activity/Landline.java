/*
 * Collects a landline bill payment in three fields and hands it on. The operator list is read from
 * preferences once in onCreate and offered in an AlertDialog by chooseOperator. A pick sets
 * operatorId and the operator field from the same list entry, while number and amount are typed.
 * Pay runs validateInputs over all fields and, only when all pass, adds the fragment returned by
 * RechargeFragment.a over the form, passing "UTILITY" with the field texts and operatorId.
 */
package com.taltarex.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import champ.cash.com.R;

import java.util.ArrayList;

import unnamed.OperatorItem;
import unnamed.RechargeFragment;

/**
 * Landline bill form: operator (picked from the saved "landline" operators), number with STD code
 * and amount. Pay opens the recharge fragment over the form.
 */
public class Landline extends Base_Activity implements View.OnClickListener {

    String operatorId;
    /**
     * Loaded once in onCreate and never refreshed, so the dialog offers the list as it stood when
     * the screen opened.
     */
    ArrayList<OperatorItem> operators;
    EditText operatorInput, numberInput, amountInput;
    TextInputLayout operatorLayout, numberLayout, amountLayout;
    Button payButton;

    /**
     * Checks all three fields instead of returning at the first failure, so every wrong field
     * shows its error together; setErrorEnabled(false) removes an error left from an earlier try.
     */
    public boolean validateInputs() {
        boolean isValid = true;
        if (TextUtils.isEmpty(operatorInput.getText().toString()) || TextUtils.isEmpty(operatorId)) {
            isValid = false;
            operatorLayout.setError("Please Choose the Operator");
        } else {
            operatorLayout.setErrorEnabled(false);
        }

        // Only the length is tested: 10 or more characters pass, and 9 fail.
        if (numberInput.length() < 10) {
            isValid = false;
            numberLayout.setError("Enter the Landline Number with STD Code");
        } else {
            numberLayout.setErrorEnabled(false);
        }

        String amount = amountInput.getText().toString();
        // Short-circuit order protects parseInt: empty, non-digit or over-six-digit text fails
        // before parsing, so at most 999999 is parsed; "9" then fails the minimum while "10"
        // passes.
        if (TextUtils.isEmpty(amount) || !TextUtils.isDigitsOnly(amount) || amount.length() > 6
                || Integer.parseInt(amount) < 10) {
            isValid = false;
            amountLayout.setError("Minimum Bill Value Rs10");
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return isValid;
    }

    public void navigateToBaseActivity(View v) {
        FragmentManager fm = getSupportFragmentManager();
        RechargeFragment rf = RechargeFragment.a(numberInput.getText().toString(),
                amountInput.getText().toString(), operatorInput.getText().toString(), operatorId,
                "UTILITY", "", "", "");
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added over android.R.id.content instead of replacing it, so the form stays underneath
        // the fragment.
        ft.add(android.R.id.content, rf).addToBackStack(null).commit();
    }

    private void chooseOperator() {
        // With no saved operators the dialog is skipped and operatorId stays unset, so validation
        // keeps failing on the operator field.
        if (operators.isEmpty()) {
            Toast.makeText(this, "No landline operators available", Toast.LENGTH_SHORT).show();
            return;
        }
        // Names are built in list order, so the dialog's which index selects the matching
        // OperatorItem below.
        String[] names = new String[operators.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = operators.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Operator").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                operatorId = operators.get(which).getId();
                operatorInput.setText(operators.get(which).getName());
            }
        });
        builder.create().show();
    }

    /**
     * Finishes without calling super, so Back closes the whole screen even with the fragment on
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_l_operator:
                chooseOperator();
                break;
            case R.id.btn_l_paybill:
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
        setContentView(R.layout.activity_landline);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        // Read before the click listeners are set at the end of onCreate, so chooseOperator always
        // finds the list assigned.
        operators = preferences.getOperatorList(preferences.getListType(1), "landline");

        operatorLayout = (TextInputLayout) findViewById(R.id.til_l_operator);
        numberLayout = (TextInputLayout) findViewById(R.id.til_l_number);
        amountLayout = (TextInputLayout) findViewById(R.id.til_l_amount);
        operatorInput = (EditText) findViewById(R.id.et_l_operator);
        numberInput = (EditText) findViewById(R.id.et_l_number);
        amountInput = (EditText) findViewById(R.id.et_l_amount);
        payButton = (Button) findViewById(R.id.btn_l_paybill);
        // The operator is picked, not typed: a tap opens the picker at once.
        operatorInput.setFocusable(false);
        operatorInput.setOnClickListener(this);
        payButton.setOnClickListener(this);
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
