/*
 * Shows a menu of report entries and opens the matching report screen for each one tapped.
 * onCreate inflates the layout, sets up the toolbar with a back arrow, runs the
 * InterstitialAdsShowcase initialisation and registers the activity as click listener on nineteen
 * text views. onClick switches on the tapped id and builds an Intent for the matching activity.
 * Several entries share TransactionActivity and are told apart only by the "sort_type" extra. The
 * nested ViewPagerAdapter pairs fragments with page titles for a pager.
 */
package com.dorletra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;
import com.dorletra.activity.ApprovedVideoHistory;
import com.dorletra.activity.CashWalletReport;
import com.dorletra.activity.JoiningReport;
import com.dorletra.activity.MyShopOrderHistory;
import com.dorletra.activity.Shop_EarnReport;
import com.dorletra.activity.TransactionActivity;
import com.dorletra.activity.incomejunction.IJ_tranaction_history;
import com.dorletra.champcoin.Activity.ChampcoinTransaction;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.myshop.activity.MyShopTransaction;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Transaction_Tabs_frag extends AppCompatActivity implements android.view.View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Reused by every onClick branch. Each branch replaces it with a new Intent before starting,
     * so no extras carry over between taps.
     */
    Intent intent;
    AppPreferance appPreferance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_selection);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

        InterstitialAdsShowcase.initAppLovin(this);

        // Toolbar setup is skipped when the layout has no view with that id, leaving the screen
        // without a back arrow.
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Title display is turned off on the line above, so this "Report" title does not
            // appear in the bar.
            getSupportActionBar().setTitle("Report");
            // Navigation icon taps go through onBackPressed, so they behave like the system back
            // button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // onClick needs this helper to read the user's country id when the bank entry is tapped.
        appPreferance=new AppPreferance(Transaction_Tabs_frag.this);

        // The views are locals, not fields: once their listeners are registered, onClick
        // identifies them only by id.
        TextView  tv_credit_trans;
        TextView tv_bonus_trans;
        TextView tv_shopearn_trans;
        TextView tv_earnmore_trans;
        TextView tv_joining_trans;
        TextView tv_bank_trans;
        TextView tv_recharge_trans;

        TextView tv_debit_trans;
        TextView tv_income_junction_trans;
        TextView tv_survey_trans;
        TextView tv_offerwall_trans;
        TextView tv_couponswall_trans;
        TextView tv_videowall_trans;
        TextView tv_myshop_trans;
        TextView tv_champcoin_trans;
        TextView tv_sasta_rcharge_trans;
        TextView tv_myorder_trans;
        TextView tv_cashwallet_trans;
        TextView tv_video_report_trans;
        // Every one of these ids must exist in trans_selection. Otherwise findViewById returns
        // null and the matching setOnClickListener call below throws.
        tv_credit_trans = (TextView) findViewById(R.id.tv_credit_trans);
        tv_bonus_trans = (TextView) findViewById(R.id.tv_bonus_trans);
        tv_shopearn_trans = (TextView) findViewById(R.id.tv_shopearn_trans);
        tv_earnmore_trans = (TextView) findViewById(R.id.tv_earnmore_trans);
        tv_joining_trans = (TextView) findViewById(R.id.tv_joining_trans);
        tv_bank_trans = (TextView) findViewById(R.id.tv_bank_trans);
        tv_recharge_trans = (TextView) findViewById(R.id.tv_recharge_trans);
        tv_debit_trans = (TextView) findViewById(R.id.tv_debit_trans);
        tv_income_junction_trans = (TextView) findViewById(R.id.tv_income_junction_trans);
        tv_survey_trans = (TextView) findViewById(R.id.tv_survey_trans);
        tv_offerwall_trans = (TextView) findViewById(R.id.tv_offerwall_trans);
        tv_couponswall_trans = (TextView) findViewById(R.id.tv_couponswall_trans);
        tv_videowall_trans = (TextView) findViewById(R.id.tv_videowall_trans);
        tv_myshop_trans = (TextView) findViewById(R.id.tv_myshop_trans);
        tv_champcoin_trans = (TextView) findViewById(R.id.tv_champcoin_trans);
        tv_sasta_rcharge_trans = (TextView) findViewById(R.id.tv_sasta_rcharge_trans);
        tv_myorder_trans = (TextView) findViewById(R.id.tv_myorder_trans);
        tv_cashwallet_trans = (TextView) findViewById(R.id.tv_cashwallet_trans);
        tv_video_report_trans = (TextView) findViewById(R.id.tv_video_report_trans);

        // Each of the nineteen views gets the activity as its listener. A view left out here would
        // never reach onClick.
        tv_video_report_trans.setOnClickListener(this);
        tv_myshop_trans.setOnClickListener(this);
        tv_credit_trans.setOnClickListener(this);
        tv_bonus_trans.setOnClickListener(this);
        tv_shopearn_trans.setOnClickListener(this);
        tv_earnmore_trans.setOnClickListener(this);
        tv_joining_trans.setOnClickListener(this);
        tv_bank_trans.setOnClickListener(this);
        tv_recharge_trans.setOnClickListener(this);
        tv_debit_trans.setOnClickListener(this);
        tv_income_junction_trans.setOnClickListener(this);
        tv_offerwall_trans.setOnClickListener(this);
        tv_survey_trans.setOnClickListener(this);
        tv_videowall_trans.setOnClickListener(this);
        tv_couponswall_trans.setOnClickListener(this);
        tv_champcoin_trans.setOnClickListener(this);
        tv_sasta_rcharge_trans.setOnClickListener(this);
        tv_myorder_trans.setOnClickListener(this);
        tv_cashwallet_trans.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Switching on R.id values requires them to be compile-time constants. A tap whose id
        // matches no case does nothing.
        switch (view.getId()) {

            case R.id.tv_credit_trans:
                // TransactionActivity serves eleven entries, each with its own "sort_type" code.
                // For example, credit sends "2", bonus "7", earn more "8", recharge "4" and debit
                // "1".
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","2");
                startActivity(intent);
                break;
            case R.id.tv_bonus_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","7");
                startActivity(intent);
                break;
            // Shop earnings open their own report activity, with no extra.
            case R.id.tv_shopearn_trans:
                intent = new Intent(Transaction_Tabs_frag.this, Shop_EarnReport.class);
                startActivity(intent);
                break;
            case R.id.tv_earnmore_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","8");
                startActivity(intent);
                break;
            case R.id.tv_joining_trans:
                // JoiningReport is a separate activity but still receives a sort_type, "6".
                intent = new Intent(Transaction_Tabs_frag.this, JoiningReport.class);
                intent.putExtra("sort_type","6");
                startActivity(intent);
                break;
            case R.id.tv_bank_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                // The bank entry picks its code from the stored country: id "98" or the text
                // "INDIA" (any case) gives "3", and anything else gives "9". The country id must
                // not be null, or equalsIgnoreCase throws.
                if(appPreferance.getUsrCountryId().equalsIgnoreCase("98") || appPreferance.getUsrCountryId().equalsIgnoreCase("INDIA") ){
                    intent.putExtra("sort_type","3");
                }else{
                    intent.putExtra("sort_type","9");
                }

                startActivity(intent);
                break;
            case R.id.tv_recharge_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","4");
                startActivity(intent);
                break;
            case R.id.tv_debit_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","1");
                startActivity(intent);
                break;
            // Income junction, my shop, champcoin and video report entries each open their own
            // activity with no extras.
            case R.id.tv_income_junction_trans:
                intent = new Intent(Transaction_Tabs_frag.this, IJ_tranaction_history.class);
                startActivity(intent);
                break;
            // Offerwall, survey, videowall and couponswall use the consecutive codes 16 to 19, and
            // sasta recharge uses 20.
            case R.id.tv_offerwall_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","16");
                startActivity(intent);
                break;
            case R.id.tv_survey_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","17");
                startActivity(intent);
                break;
            case R.id.tv_videowall_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","18");
                startActivity(intent);
                break;
            case R.id.tv_couponswall_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","19");
                startActivity(intent);
                break;
            case R.id.tv_myshop_trans:
                intent = new Intent(Transaction_Tabs_frag.this, MyShopTransaction.class);
                startActivity(intent);
                break;
            case R.id.tv_champcoin_trans:
                intent = new Intent(Transaction_Tabs_frag.this, ChampcoinTransaction.class);
                startActivity(intent);
                break;
            case R.id.tv_sasta_rcharge_trans:
                intent = new Intent(Transaction_Tabs_frag.this, TransactionActivity.class);
                intent.putExtra("sort_type","20");
                startActivity(intent);
                break;
            case R.id.tv_myorder_trans:
                // My order and cash wallet both send "1", the same code debit uses, but each goes
                // to a different activity that reads it.
                intent = new Intent(Transaction_Tabs_frag.this, MyShopOrderHistory.class);
                intent.putExtra("sort_type","1");
                startActivity(intent);
                break;
            case R.id.tv_cashwallet_trans:
                intent = new Intent(Transaction_Tabs_frag.this, CashWalletReport.class);
                intent.putExtra("sort_type","1");
                startActivity(intent);
                break;
            case R.id.tv_video_report_trans:
                intent = new Intent(Transaction_Tabs_frag.this, ApprovedVideoHistory.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The adapter is attached without any addFragment call. getCount therefore returns 0 and the
     * pager shows no pages.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
    }



    /**
     * Keeps fragments and their titles in two parallel lists. addFragment appends to both
     * together, so index i in each list always refers to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager passes positions below getCount, so get stays in range as long as the
            // lists are only appended to.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Call order sets page order. Duplicates are not checked, so adding the same fragment
         * twice makes two list entries.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title that was added together with the fragment at the same index.
            return mFragmentTitleList.get(position);
        }
    }
}
