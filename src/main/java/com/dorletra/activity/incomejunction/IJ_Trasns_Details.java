/*
 * Sets up a transaction detail layout with a toolbar whose navigation button acts like back. It
 * then looks up the detail views by id. The shown code binds the view references but sets no text
 * on them. Of the nine row containers, only ll_jh_referralID and ll_jh_activatorId are looked up.
 */
package com.dorletra.activity.incomejunction;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;

public class IJ_Trasns_Details extends AppCompatActivity {
    TextView tv_jh_referID,tv_jh_referralID,tv_jh_activatorId,tv_jh_country,tv_jh_date,tv_jh_wallettype,tv_jh_amount,tv_jh_type,tv_jh_mobile;
    /**
     * Only ll_jh_referralID and ll_jh_activatorId are assigned in onCreate. The other seven
     * containers stay null until they are looked up.
     */
    LinearLayout ll_jh_referralID,ll_jh_activatorId,ll_jh_referID,ll_jh_country,ll_jh_date,ll_jh_wallettype,ll_jh_amount,ll_jh_type,ll_jh_mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij_tranaction_history);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            // The toolbar's navigation button routes through onBackPressed, so it behaves exactly
            // like the system back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View openMenu) {
                    onBackPressed();
                }
            });
        }
        ll_jh_referralID=(LinearLayout)findViewById(R.id.ll_jh_referralID);
        ll_jh_activatorId=(LinearLayout)findViewById(R.id.ll_jh_activatorId);

        // All nine TextViews are bound, but none is given text here. Any code that fills them must
        // run after this point in onCreate.
        tv_jh_referID=(TextView)findViewById(R.id.tv_jh_referID);
        tv_jh_referralID=(TextView)findViewById(R.id.tv_jh_referralID);
        tv_jh_activatorId=(TextView)findViewById(R.id.tv_jh_activatorId);
        tv_jh_country=(TextView)findViewById(R.id.tv_jh_country);
        tv_jh_date=(TextView)findViewById(R.id.tv_jh_date);
        tv_jh_wallettype=(TextView)findViewById(R.id.tv_jh_wallettype);
        tv_jh_amount=(TextView)findViewById(R.id.tv_jh_amount);
        tv_jh_type=(TextView)findViewById(R.id.tv_jh_type);
        tv_jh_mobile=(TextView)findViewById(R.id.tv_jh_mobile);

    }
}
