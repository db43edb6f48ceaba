/*
 * Shows the redeem screen. It reads a pass value from the hosting activity's intent and fills the
 * balance label from stored preferences. It picks which withdrawal buttons to show from the stored
 * country id, then starts ProcessRedeem to fetch redeem-home data. ProcessRedeem posts an encoded,
 * encrypted request and parses the XML reply into amounts plus KYC and mobile-verification flags,
 * which it writes into fragment fields. The click handlers read those same fields, so taps before
 * the reply arrives are routed by the field defaults, and onPostExecute then refreshes the labels
 * and KYC status view.
 */
package com.dorletra.activity.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.activity.CashWallet_Withdraw;
import com.dorletra.activity.InternationalWithdraw;
import com.dorletra.activity.kyc.Kyc_Upload_Activity;
import com.dorletra.champcoin.Activity.ChampCoin_Withdraw;
import com.dorletra.fragments.Recharge_Pay;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.redeemvia.RequestBank;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Redeem extends Fragment {
    AppPreferance appPref;
    int count = 0;
    /**
     * transPass is forwarded to the withdrawal screens; kyc_status and kyc_status_desc start empty
     * and are only filled once ProcessRedeem parses the server reply.
     */
    String transPass = "", kyc_status = "", kyc_status_desc = "";

    TextView tv_kyc_status, txt_currentBal, tot_EarnValue, value_MoneyCredit,
            redeem_bal_dorletra, redeem_bal_ij;
    Button btn_paypal, btn_giftcard, btn_kyc_upload, btn_recharge,
            btn_champcoinredeem, btn_bank, btn_cash_wallet,
            btn_mobile_verify;
    /**
     * These defaults hold until the reply's IsMobileVerify and IscoinRedeem tags overwrite them,
     * so a tap made before then sees "Y" for mobile verification.
     */
    String isMobileVerify = "Y";
    String coinstatus = "N";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_redeem, container,
                false);
        // Only the extras bundle is null-checked; if it exists but has no "transPass" key,
        // getString yields null and that null is what gets forwarded.
        if (getActivity().getIntent().getExtras() != null) {
            transPass = getActivity().getIntent().getExtras().getString("transPass");
        }
        appPref = new AppPreferance(getActivity());

        redeem_bal_dorletra = (TextView) view.findViewById(R.id.redeem_bal_dorletra);
        redeem_bal_ij = (TextView) view.findViewById(R.id.redeem_bal_ij);
        btn_cash_wallet = (Button) view.findViewById(R.id.btn_cash_wallet);
        btn_cash_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routing order: status "3" goes straight to the cash wallet withdrawal, "1" or
                // "4" offers a KYC upload dialog worded by the server description, and any other
                // value, including the empty default, falls through to the mobile-verification
                // check.
                if (kyc_status.equalsIgnoreCase("3")) {
                    startActivity(new Intent(getContext(), CashWallet_Withdraw.class).putExtra("pass", transPass));
                } else if (kyc_status.equalsIgnoreCase("1") || kyc_status.equalsIgnoreCase("4")) {
                    new android.app.AlertDialog.Builder(getContext()).setMessage(kyc_status_desc).setTitle("Important !!")
                            .setPositiveButton("Upload Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(getContext(), Kyc_Upload_Activity.class));
                                }
                            }).show();
                } else {
                    // Because isMobileVerify defaults to "Y", a tap before the reply arrives opens
                    // RequestBank with the pass.
                    if (isMobileVerify.equalsIgnoreCase("Y")) {
                        Intent i = new Intent(getContext(), RequestBank.class);
                        i.putExtra("pass", transPass);
                        startActivity(i);
                    } else if (isMobileVerify.equalsIgnoreCase("N")) {
                        new android.app.AlertDialog.Builder(getContext()).setMessage("Kindly Verify Your Mobile Number Before Redeem").setTitle("Important !!")
                                .setPositiveButton("OK", null).show();
                    } else {
                        // A mobile flag that is neither "Y" nor "N" shows kyc_status_desc, which
                        // may still be empty or may hold the minimum-earning message set in
                        // onPostExecute.
                        new android.app.AlertDialog.Builder(getContext()).setMessage(kyc_status_desc).setTitle("Important !!")
                                .setPositiveButton("OK", null).show();
                    }
                }
            }
        });


        btn_mobile_verify = (Button) view.findViewById(R.id.btn_mobile_verify);
        btn_mobile_verify.setVisibility(View.GONE);

        btn_kyc_upload = (Button) view.findViewById(R.id.btn_kyc_upload);
        btn_kyc_upload.setVisibility(View.GONE);
        btn_kyc_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Kyc_Upload_Activity.class));
            }
        });
        tv_kyc_status = (TextView) view.findViewById(R.id.tv_kyc_status);

        txt_currentBal = (TextView) view.findViewById(R.id.txt_currentBal);
        // The cached balance is shown at once so the label is filled while the request runs;
        // onPostExecute replaces it when the reply carries an available balance.
        txt_currentBal.setText("Current Balance: C$"+appPref.getUsrBalance());
        tot_EarnValue = (TextView) view.findViewById(R.id.value_totEarnCredit);
        value_MoneyCredit = (TextView) view.findViewById(R.id.value_MoneyCredit);
        btn_mobile_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btn_champcoinredeem = (Button) view.findViewById(R.id.btn_champcoinredeem);
        if (coinstatus.equalsIgnoreCase("Y")) {
            btn_champcoinredeem.setVisibility(View.GONE);
        } else {
            btn_champcoinredeem.setVisibility(View.GONE);
        }
        btn_champcoinredeem.setVisibility(View.GONE);
        // Same KYC routing as the cash wallet button but with no mobile-verification step: any
        // status other than "3", "1" or "4" only shows the description.
        btn_champcoinredeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kyc_status.equalsIgnoreCase("3")) {
                    Intent i = new Intent(getContext(), ChampCoin_Withdraw.class);
                    i.putExtra("pass", transPass);
                    startActivity(i);
                } else if (kyc_status.equalsIgnoreCase("1") || kyc_status.equalsIgnoreCase("4")) {
                    new android.app.AlertDialog.Builder(getContext()).setMessage(kyc_status_desc).setTitle("Important !!")
                            .setPositiveButton("Upload Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(getContext(), Kyc_Upload_Activity.class));
                                }
                            }).show();
                } else {
                    new android.app.AlertDialog.Builder(getContext()).setMessage(kyc_status_desc).setTitle("Important !!")
                            .setPositiveButton("OK", null).show();
                }
            }
        });
        btn_giftcard = (Button) view.findViewById(R.id.btn_giftcard);
        btn_giftcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_paypal = (Button) view.findViewById(R.id.btn_paypal);
        btn_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PayPal path opens the international withdrawal with no KYC or mobile check.
                startActivity(new Intent(getContext(), InternationalWithdraw.class).putExtra("pass", transPass));
            }
        });
        btn_bank = (Button) view.findViewById(R.id.btn_bank);
        btn_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the cash wallet handler, except that status "3" also opens RequestBank
                // rather than the cash wallet screen.
                if (kyc_status.equalsIgnoreCase("3")) {
                    Intent i = new Intent(getContext(), RequestBank.class);
                    i.putExtra("pass", transPass);
                    startActivity(i);
                } else if (kyc_status.equalsIgnoreCase("1") || kyc_status.equalsIgnoreCase("4")) {
                    new android.app.AlertDialog.Builder(getContext()).setMessage(kyc_status_desc).setTitle("Important !!")
                            .setPositiveButton("Upload Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(getContext(), Kyc_Upload_Activity.class));
                                }
                            }).show();
                } else {
                    if (isMobileVerify.equalsIgnoreCase("Y")) {
                        Intent i = new Intent(getContext(), RequestBank.class);
                        i.putExtra("pass", transPass);
                        startActivity(i);
                    } else if (isMobileVerify.equalsIgnoreCase("N")) {
                        new android.app.AlertDialog.Builder(getContext()).setMessage("Kindly Verify Your Mobile Number Before Redeem").setTitle("Important !!")
                                .setPositiveButton("OK", null).show();
                    } else {
                        new android.app.AlertDialog.Builder(getContext()).setMessage(kyc_status_desc).setTitle("Important !!")
                                .setPositiveButton("OK", null).show();
                    }
                }
            }
        });

        btn_recharge = (Button) view.findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),Recharge_Pay.class);
               // Recharge_Pay receives the pass under the key "transPass", while the other screens
               // receive it as "pass".
               i.putExtra("transPass", transPass);
                startActivity(i);
            }
        });


        // Country id "98" shows only the bank button and every other id shows only PayPal; the
        // same id check in onPostExecute decides whether the KYC status is displayed.
        if (appPref.getUsrCountryId().equalsIgnoreCase("98")) {
            btn_paypal.setVisibility(View.GONE);
            btn_bank.setVisibility(View.VISIBLE);
            btn_cash_wallet.setVisibility(View.GONE);


            btn_recharge.setVisibility(View.GONE);
        } else {
            btn_paypal.setVisibility(View.VISIBLE);
            btn_bank.setVisibility(View.GONE);
            btn_recharge.setVisibility(View.GONE);
            btn_cash_wallet.setVisibility(View.GONE);

        }

        // The task is started only after every view is bound, because onPostExecute writes into
        // these views.
        new ProcessRedeem().execute();
        return view;
    }

    /**
     * Hides the keyboard using the window token of the activity's currently focused view, so it
     * needs a view to hold focus when called.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Runs the redeem-home request off the UI thread and writes the parsed flags straight into the
     * enclosing fragment's fields.
     */
    protected class ProcessRedeem extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is built from the fragment's context when the task object is
         * created, which happens in onCreateView.
         */
        MyProgressDialog prog = new MyProgressDialog(getContext());
        /**
         * If the reply has no totearn tag, totearn keeps "00" and the label shows "C$00"; the
         * other two amounts stay empty and get their own fallbacks.
         */
        String totearn = "00", pendingamt = "", availablebal = "";

        @Override
        protected void onPreExecute() {
            try {
                // Showing the dialog is wrapped so that a failure here is only printed and does
                // not stop the request.
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            try {
                // The request is a form-style string naming the method and carrying the stored
                // user id.
                String data = "method=getredeemhome" + "&uniqueid=" + appPref.getUsr_Id();

                data = ReVEncode.reEnc(data);

                // The AES helper is driven through static calls, so the matching key is set right
                // before each operation: encrypt key before encrypting, decrypt key before
                // decrypting.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(data.trim());

                response = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(response.trim());

                response = AES.getDecryptedString();
                // The decrypted text passes through reDecode before it is parsed as XML.
                response = ReVEncode.reDecode(response);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(response));
                int eventType = xpp.getEventType();

                // Walks the pull-parser events to the end; only start tags are examined, names are
                // matched case-insensitively, and nextText reads the element's text. Unlisted tags
                // are skipped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("totearn")) {
                            // The total earning is both kept locally for display and saved to
                            // preferences.
                            appPref.setUsrTotalEarn(totearn = xpp.nextText());

                        } else if (xpp.getName().equalsIgnoreCase("pendingamt")) {
                            pendingamt = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("availablebal")) {
                            availablebal = xpp.nextText();

                        } else if (xpp.getName().equalsIgnoreCase("kyc_status")) {
                            // These assignments happen on the background thread into fragment
                            // fields that the click handlers read on the UI thread.
                            kyc_status = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("kyc_status_desc")) {
                            kyc_status_desc = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("kyc_status_desc")) {
                            kyc_status_desc = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("IscoinRedeem")) {
                            coinstatus = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("IsMobileVerify")) {
                            isMobileVerify = xpp.nextText();
                        }

                    }
                    eventType = xpp.next();
                }
            } catch (Exception x) {
                // A network, decryption or parse failure is only printed, and every field not yet
                // parsed keeps its previous value. The return value is always null and
                // onPostExecute does not use it.
                x.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Labels are updated only while the progress dialog is still showing; if it was
                // already dismissed, none of the views below change.
                if (prog.isShowing()) {
                    prog.dismiss();
                    // Example: a reply with an empty totearn element falls back to the stored
                    // total earning, while the initial "00" is shown as "C$00".
                    if (totearn == null || TextUtils.isEmpty(totearn)) {
                        tot_EarnValue.setText("C$" + appPref.getUsrTotalEar());
                    } else {
                        tot_EarnValue.setText("C$" + totearn);
                    }
                    // A non-empty available balance is also saved, so the next time the screen
                    // opens, the label set in onCreateView starts from it.
                    if (TextUtils.isEmpty(availablebal)) {
                        txt_currentBal.setText("Current Balance: C$"+appPref.getUsrBalance());
                    } else {
                        txt_currentBal.setText("Current Balance: C$"+availablebal);
                        appPref.setUsrBalance(availablebal);
                    }
                    if (TextUtils.isEmpty(pendingamt)) {
                        value_MoneyCredit.setText("C$ "+"00");
                    } else {
                        value_MoneyCredit.setText("C$ "+pendingamt);
                    }

                    // KYC display only applies to country id "98"; other countries get both KYC
                    // views hidden below.
                    if (appPref.getUsrCountryId().equalsIgnoreCase("98")) {
                        tv_kyc_status.setText(kyc_status_desc);

                        // The total earning is read back from preferences rather than from the
                        // reply, falling back to the stored total balance when it is null or
                        // empty.
                        totearn = appPref.getUsrTotalEar();
                        if (totearn == null || TextUtils.isEmpty(totearn)) {
                            totearn = appPref.getUsrTotalBalance();
                        }
                        // Example: a stored earning of "4.5" is below 5, so both KYC views are
                        // hidden and kyc_status_desc is replaced by the minimum-earning message
                        // that the buttons' dialogs then show. A non-numeric value throws here and
                        // lands in the catch, so the lines after it do not run.
                        if (Double.parseDouble(totearn) < 5) {
                            btn_kyc_upload.setVisibility(View.GONE);
                            tv_kyc_status.setVisibility(View.GONE);
                            tv_kyc_status.setTextColor(getActivity().getBaseContext().getResources().getColor(R.color.colorPrimary));
                            kyc_status_desc = "To Redeem Through Bank Your Earning Should Be Greater or Equal To C$ 5.000";
                        } else if (kyc_status.equalsIgnoreCase("1")) {
                            btn_kyc_upload.setVisibility(View.GONE);
                            tv_kyc_status.setVisibility(View.VISIBLE);
                            tv_kyc_status.setTextColor(getActivity().getBaseContext().getResources().getColor(R.color.colorPrimary));
                        } else if (kyc_status.equalsIgnoreCase("2")) {
                            btn_kyc_upload.setVisibility(View.GONE);
                            tv_kyc_status.setVisibility(View.VISIBLE);
                            tv_kyc_status.setTextColor(getActivity().getBaseContext().getResources().getColor(R.color.darkOrange));
                        } else if (kyc_status.equalsIgnoreCase("3")) {
                            btn_kyc_upload.setVisibility(View.GONE);
                            tv_kyc_status.setVisibility(View.VISIBLE);
                            tv_kyc_status.setTextColor(getActivity().getBaseContext().getResources().getColor(R.color.darkGreen));
                        } else if (kyc_status.equalsIgnoreCase("4")) {
                            btn_kyc_upload.setVisibility(View.GONE);
                            tv_kyc_status.setVisibility(View.VISIBLE);
                            tv_kyc_status.setTextColor(getActivity().getBaseContext().getResources().getColor(R.color.darkRed));
                        } else if (kyc_status.equalsIgnoreCase("N")) {
                            btn_kyc_upload.setVisibility(View.GONE);
                            tv_kyc_status.setVisibility(View.VISIBLE);
                            tv_kyc_status.setTextColor(getActivity().getBaseContext().getResources().getColor(R.color.colorPrimary));
                        } else if (isMobileVerify.equalsIgnoreCase("Y")) {
                            btn_mobile_verify.setVisibility(View.GONE);
                        } else if (isMobileVerify.equalsIgnoreCase("N")) {
                            btn_mobile_verify.setVisibility(View.VISIBLE);
                        }
                    } else {
                        btn_kyc_upload.setVisibility(View.GONE);
                        tv_kyc_status.setVisibility(View.GONE);
                    }
                    if (coinstatus.equalsIgnoreCase("Y")) {
                        btn_champcoinredeem.setVisibility(View.GONE);
                    } else {
                        btn_champcoinredeem.setVisibility(View.GONE);
                    }
                }
            } catch (Exception x) {
                // Any exception while updating the views is only printed, which leaves the rest of
                // the screen as it was.
                x.printStackTrace();
            }

        }
    }
}
