/*
 * Shows one install offer and handles its action button. onCreate reads the extras into string
 * fields with nulls turned into "", takes offer_id from the Parcelable offer when the extra is
 * empty, fills the views and sets the button label. A tap launches the offer app if it is already
 * installed. When online, it instead reports status 1 through ProcessAppStatus, starts
 * TimerServiceDailog with the package name and opens ofr_url. ProcessAppStatus reads offer_id and
 * appPref from the activity.
 */
package com.dorletra.appchallenge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.ReVEncode;
import com.dorletra.services.TimerServiceDailog;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

/**
 * One install-challenge offer, opened from Install_Offer_New with the offer ("data") and its
 * fields as extras. The button reports the click (updateinstallstatus, status 1), starts
 * TimerServiceDailog to watch the offer app ("pkg") and opens the offer link. For an app already
 * installed the button opens the app instead.
 */
public class Install_Service_New extends AppCompatActivity {

    EarnMoreBean offer;
    /**
     * All start as "" and are kept non-null by nonNull, so the TextUtils checks and setText calls
     * never see null.
     */
    String app_pkg = "", ofr_url = "", title = "", desc = "", image = "", offer_id = "", button_text = "";

    ImageView iv_install_offer_image;
    TextView tv_install_offer_title, tv_install_offer_desc;
    Button btn_install_offer;

    AppPreferance appPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_service_new);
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

        // With no extras every string stays "" and offer stays null; the screen then shows blanks
        // and the "Install" label.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            offer = getIntent().getParcelableExtra("data");
            app_pkg = nonNull(extras.getString("app_pkg"));
            ofr_url = nonNull(extras.getString("ofr_url"));
            title = nonNull(extras.getString("title"));
            desc = nonNull(extras.getString("desc"));
            image = nonNull(extras.getString("image"));
            offer_id = nonNull(extras.getString("offer_id"));
            button_text = nonNull(extras.getString("button_text"));
        }
        // An explicit offer_id extra takes precedence. The Parcelable's id is used only when that
        // extra is missing or empty.
        if (TextUtils.isEmpty(offer_id) && offer != null) {
            offer_id = nonNull(offer.getOfr_id());
        }

        iv_install_offer_image = (ImageView) findViewById(R.id.iv_install_offer_image);
        tv_install_offer_title = (TextView) findViewById(R.id.tv_install_offer_title);
        tv_install_offer_desc = (TextView) findViewById(R.id.tv_install_offer_desc);
        btn_install_offer = (Button) findViewById(R.id.btn_install_offer);

        tv_install_offer_title.setText(title);
        tv_install_offer_desc.setText(desc);
        // An empty image URL skips Picasso, so the ImageView keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(this).load(image).into(iv_install_offer_image);
        }
        btn_install_offer.setText(TextUtils.isEmpty(button_text) ? "Install" : button_text);

        btn_install_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch intent is looked up only for a non-empty package.
                // getLaunchIntentForPackage returns null when the app has no launcher entry.
                Intent launch = TextUtils.isEmpty(app_pkg) ? null : getPackageManager().getLaunchIntentForPackage(app_pkg);
                // Both conditions must hold. An installed app without a launch intent falls
                // through to the report-and-install path.
                if (isInstalled(app_pkg) && launch != null) {
                    startActivity(launch);
                    // Returning here means no status is reported and the timer service is not
                    // started for an already-installed app.
                    return;
                }
                // The connection is checked before anything is started, so when offline there is
                // no report, no service and no link.
                if (!HelperMethod.isConnectingToInternet(Install_Service_New.this)) {
                    HelperMethod.showNoConnDialog(Install_Service_New.this);
                    return;
                }
                // The report runs in the background and is not awaited; the service and the offer
                // link start immediately after it.
                new ProcessAppStatus().execute("1");
                // The service times the offer app while it is in the foreground.
                Intent watch = new Intent(Install_Service_New.this, TimerServiceDailog.class);
                watch.putExtra("pkg", app_pkg);
                startService(watch);
                // With an empty ofr_url, only the report and the service happen. Failing to open
                // the link, for example when no app can handle it, is logged only.
                if (!TextUtils.isEmpty(ofr_url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ofr_url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. An empty
     * name returns false without querying the package manager.
     */
    private boolean isInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * params[0] is the status. Reports it with updateinstallstatus on the old channel; the reply
     * is not read.
     */
    protected class ProcessAppStatus extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // With imei I, user U, status 1 and offer 7, this builds
                // method=updateinstallstatus&imei=I&uniqueid=U&status=1&offerid=7. The string is
                // re-encoded, trimmed, then encrypted and posted to the old URL. The AES calls are
                // static, so setKey must come before encrypt, and getEncryptedString returns the
                // result of the last encrypt.
                String data = "method=updateinstallstatus&imei=" + appPref.getUsr_imei_no() + "&uniqueid=" + appPref.getUsr_Id()
                        + "&status=" + params[0] + "&offerid=" + offer_id;
                String enc = ReVEncode.reEnc(data);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(enc.trim());
                Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null. Errors are only logged, so a failed report is never shown to
            // the user.
            return null;
        }
    }
}
