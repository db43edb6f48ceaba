/*
 * Serves as a report menu of six cards, each opening a history screen. onCreate sets up the
 * toolbar, finds the cards and registers the activity as their one click listener, and onClick
 * dispatches on the clicked view's id. The IJ and add-on cards open their own activities, while
 * the other four open TransactionActivity, each with a different sort_type string extra.
 */
package com.dorletra.activity.incomejunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.TransactionActivity;
import com.dorletra.helper.HelperMethod;

public class IJ_History_Activity extends AppCompatActivity  implements View.OnClickListener{

    /**
     * The add-on card is held in a local inside onCreate instead of a field, since only onCreate
     * uses it.
     */
    CardView card_ij_trans_history,card_offer_trans_history,card_survey_trans_history,card_video_wall_history,card_coupon_trans_history;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij__history);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

        HelperMethod.SetGoogleTracking(((ChampApplication) this.getApplication()).getDefaultTracker(), this.getClass().getName());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // With title display turned off just above, this title text is not shown in the
            // toolbar.
            getSupportActionBar().setTitle("Report");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        card_ij_trans_history = (CardView)findViewById(R.id.card_ij_trans_history);
        card_offer_trans_history = (CardView)findViewById(R.id.card_offer_trans_history);
        card_survey_trans_history = (CardView)findViewById(R.id.card_survey_trans_history);
        CardView card_adon_trans_history = (CardView)findViewById(R.id.card_adon_trans_history);
        card_video_wall_history = (CardView)findViewById(R.id.card_video_wall_history);
        card_coupon_trans_history = (CardView)findViewById(R.id.card_coupon_trans_history);

        // All six cards share this activity as listener, so onClick must handle each of their ids.
        card_video_wall_history.setOnClickListener(this);
        card_survey_trans_history.setOnClickListener(this);
        card_offer_trans_history.setOnClickListener(this);
        card_ij_trans_history.setOnClickListener(this);
        card_adon_trans_history.setOnClickListener(this);
        card_coupon_trans_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.card_ij_trans_history:
                {
                    // Opens IJ_tranaction_history directly, with no extras.
                    startActivity(new Intent(this,IJ_tranaction_history.class));
                } break;

            case R.id.card_offer_trans_history:
                {
                    Intent intent = new Intent(this,TransactionActivity.class);
                    // Each card that opens TransactionActivity passes its own sort_type: 16 here,
                    // then 17, 18 and 19 for the survey, video wall and coupon cards.
                    intent.putExtra("sort_type","16");
                    startActivity(intent);
                }break;
            case R.id.card_survey_trans_history:
                {
                    Intent intent = new Intent(this,TransactionActivity.class);
                    intent.putExtra("sort_type","17");
                    startActivity(intent);
                }break;

            case R.id.card_video_wall_history:
                {
                    Intent intent = new Intent(this,TransactionActivity.class);
                    intent.putExtra("sort_type","18");
                    startActivity(intent);
                } break;

            case R.id.card_adon_trans_history: {
                // The add-on card goes to Load_Request_history instead of TransactionActivity.
                startActivity(new Intent(this, Load_Request_history.class));
            }
            break;

            case R.id.card_coupon_trans_history:
                {
                    // Coupon history uses sort_type 19; as the last case it ends the switch
                    // without a break.
                    Intent intent = new Intent(this,TransactionActivity.class);
                    intent.putExtra("sort_type","19");
                    startActivity(intent);
                }
        }
    }
}
