/*
 * Utility bill payment screen. The user picks an operator through Electricity_Operator_list,
 * enters an account and an amount, and paying adds a RechargeFragment over the content area.
 * Operator id, name, city and account number are static, so they are kept across instances.
 * onActivityResult handles request 2081, which fills the operator from the picker, and request
 * 100, which reads the payment response, shows success or failure and clears the form.
 */
package com.taltarex.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import champ.cash.com.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RechargeFragment;

public class Electricity extends AppCompatActivity implements View.OnClickListener {
    private String amount;
    /**
     * Static, so a picked operator stays set until the next pick overwrites it.
     * navigatToBaseActivity passes operatorId and operatorCity on.
     */
    public static String  operatorId, operatorName,operatorCity;
    public static String accountNumber;
    EditText operatorInput, accountInput, amountInput;
    TextInputLayout operatorLayout, accountLayout, amountLayout;
    Button payButton;

    /**
     * Checks the amount on each edit once it has two or more characters, so a single digit is
     * never rejected while the user is typing.
     */
    TextWatcher amountWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (amountInput.getText().length() >= 2) {
                // Example: typing 6000 passes at 60 and 600, but 6000 exceeds 5000, so the field
                // is emptied with an error. A value of 05 parses to 5, which is under 10, so it is
                // cleared too.
                int amount1 = Integer.parseInt(amountInput.getText().toString());
                if (amount1 < 10 || amount1 > 5000) {
                    amountInput.setError("Minimum recharge value Rs10 ");
                    amountInput.setText("");
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            // Clears the error that validateInputs set on the amount layout as soon as the amount
            // is edited.
            amountLayout.setErrorEnabled(false);
        }
    };

    /**
     * Checks all three fields without stopping at the first failure, so every bad field shows its
     * error at once. It returns true only when the operator has at least 2 characters, the account
     * at least 5 and the amount at least 2; for example, an account of 1234 fails.
     */
    public boolean validateInputs() {

        boolean isValid = true;
        if (operatorInput != null && operatorInput.length() >= 2) {
            operatorLayout.setErrorEnabled(false);
        } else {
            isValid = false;
            operatorLayout.setError("Please enter a Valid Operator ");
        }

        if (accountInput != null && accountInput.length() >= 5) {
            accountLayout.setErrorEnabled(false);
        } else {
            isValid = false;
            accountLayout.setError("Please enter a valid Account Number");
        }

        // length() > 1 is the same test as >= 2, so an amount of 5 fails and 50 passes.
        if (amountInput != null && amountInput.length() > 1) {
            amountLayout.setErrorEnabled(false);
        } else {
            isValid = false;
            amountLayout.setError("Please enter a valid Amount");
        }
        return isValid;
    }

    /**
     * Reads the account and amount at click time and passes them to RechargeFragment.a, together
     * with the static operatorId and operatorCity and the fixed type UTILITY. The fragment is
     * added over android.R.id.content and put on the back stack.
     */
    public void navigatToBaseActivity(View v) {
        accountNumber = accountInput.getText().toString();
        amount = amountInput.getText().toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        RechargeFragment rechargeFragment = RechargeFragment.a(accountNumber, amount,
                operatorInput.getText().toString(), operatorId, "UTILITY", "", "",operatorCity);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, rechargeFragment).addToBackStack(null).commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled payment or picker leaves the fields as they
        // are.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    String payuResponse = data.getStringExtra("payu_response");
                    String merchantResponse = data.getStringExtra("result");
                    // The payment response is a JSON string in which status and txnid are both
                    // required. A missing key or malformed text throws JSONException, which is
                    // printed, and then no dialog or screen is shown.
                    if (!TextUtils.isEmpty(payuResponse)) {
                        try {

                            JSONObject object = new JSONObject(payuResponse);
                            String status = object.getString("status");
                            String transactionId = object.getString("txnid");

                            // The comparison ignores case, so SUCCESS and success both open
                            // RechargeStatusActivity. Every other status shows the failure dialog.
                            if (status.equalsIgnoreCase("success")) {
                                Intent intent = new Intent(Electricity.this, RechargeStatusActivity.class);
                                // Only the account number and the transaction id carry values;
                                // status, desc and amount are sent as empty strings.
                                intent.putExtra("status", "");
                                intent.putExtra("desc", "");
                                intent.putExtra("mobile", accountNumber);
                                intent.putExtra("amount", "");
                                intent.putExtra("txnid", transactionId);
                                startActivity(intent);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Electricity.this);
                                View view = getLayoutInflater().inflate(R.layout.fragment_recharge_status, null);
                                builder.setView(view);
                                TextView status1 = (TextView) view.findViewById(R.id.tv_recharge_status);
                                ImageView imageView = (ImageView) view.findViewById(R.id.iv_trasnaction_status);
                                imageView.setImageResource(R.drawable.ic_trans_failed);

                                TextView title = (TextView) view.findViewById(R.id.tv_status_title);
                                title.setText("Transaction Failed!");
                                title.setTextColor(Color.RED);

                                status1.setText("Your Recharge for number " + accountNumber + "was failed.");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // For request 100 the inputs are cleared whenever the result was OK, even when
                // data is null or parsing failed. The static operator fields are not reset.
                accountInput.setText("");
                amountInput.setText("");
                operatorInput.setText("");
            }

            // Picker result: the city is an empty string for every operator except the one that
            // asks for a city. Only the name is shown, while the id and city are kept for the
            // payment fragment.
            if (requestCode == 2081) {
                if (data != null) {
                    operatorName = data.getStringExtra("selected_operator");
                    operatorId = data.getStringExtra("selected_operator_id");
                    operatorCity=data.getStringExtra("selected_operator_city");
                    operatorInput.setText(operatorName);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, so a RechargeFragment on the back stack is not
        // popped first. The toolbar arrow and the home item also go through here.
        finish();
    }

    @Override
    public void onClick(View v) {

        final Context context = this;

        switch (v.getId()) {
            // Tapping the operator field opens the picker instead of taking typed input. Its
            // result comes back with request code 2081.
            case R.id.et_e_operator:
                Intent intent1 = new Intent(context, Electricity_Operator_list.class);
                startActivityForResult(intent1, 2081);
                break;

            case R.id.btn_e_paybill:
                // An exception while opening the payment fragment is only printed, and the user
                // stays on the form.
                if (validateInputs()) {
                    try {
                        navigatToBaseActivity(v);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);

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

        operatorLayout = (TextInputLayout) findViewById(R.id.til_e_operator);
        accountLayout = (TextInputLayout) findViewById(R.id.til_e_account);
        amountLayout = (TextInputLayout) findViewById(R.id.til_e_amount);
        operatorInput = (EditText) findViewById(R.id.et_e_operator);
        accountInput = (EditText) findViewById(R.id.et_e_account);
        amountInput = (EditText) findViewById(R.id.et_e_amount);
        payButton = (Button) findViewById(R.id.btn_e_paybill);
        amountInput.addTextChangedListener(amountWatcher);
        payButton.setOnClickListener(this);
        operatorInput.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

}
