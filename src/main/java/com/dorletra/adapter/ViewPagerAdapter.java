/*
 * Supplies the six pages of a ViewPager, in this order: Main_Dashboard, the offers fragment,
 * Shop_and_earn, DashBoard, NewNetwork and My_transaction. getItem makes a new fragment each time
 * it is called.
 */
package com.dorletra.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorletra.activity.Main_Dashboard;
import com.dorletra.activity.fragments.My_transaction;
import com.dorletra.activity.fragments.OfferFragment;
import com.dorletra.activity.fragments.Shop_and_earn;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.slidemenu.NewNetwork;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    public ViewPagerAdapter(FragmentManager fragmentmanager) {
        super(fragmentmanager);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Main_Dashboard();
        } else if (position == 1) {
            return OfferFragment.newInstance();
        }
        else if (position == 2) {
            return new Shop_and_earn();
        } else if (position == 3) {
            return new DashBoard();
        } else if (position == 4) {
            return new NewNetwork();
        } else if (position == 5){
            return new My_transaction();
        }else
        return new Main_Dashboard();
    }

    @Override
    public int getCount() {
        // Six pages cover positions 0 to 5; raising this without a new branch in getItem makes the
        // extra position show another Main_Dashboard.
        return 6;
    }
}
