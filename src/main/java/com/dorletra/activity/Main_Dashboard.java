/*
 * Builds the dashboard fragment's two lists and sends their taps to other screens. onCreateView
 * fills dailyOfferList with DailyOffer rows keyed by the OFFER_ constants and menuList with
 * eighteen ShoppingModel tiles whose ids guru00 to guru17 follow the order of the titles array. A
 * tile tap goes through RecyclerItemClickListener to openTile, which switches on that id. An offer
 * row reports through dailyOfferClickListener to openDailyOffer or showOfferHelp, which switch on
 * the same constants. Fragments replace the host's content through HelperMethod.replaceFragment,
 * and every other target is started as an activity.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.fragments.Hot_list;
import com.dorletra.activity.fragments.Shop_and_earn;
import com.dorletra.activity.game.spining.Spin_Transaction_History_Activity;
import com.dorletra.activity.game.spining.SpiningWheel_Activity;
import com.dorletra.activity.incomejunction.IJ_OfferWall_Activity;
import com.dorletra.activity.ticket.CreateTicket;
import com.dorletra.adapter.DailyOffersAdapter;
import com.dorletra.adapter.MenuAda;
import com.dorletra.datamodel.DailyOfferBean;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.fragments.IncomePlanNew;
import com.dorletra.fragments.Transaction_Tabs_frag;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.RecyclerItemClickListener;
import com.dorletra.promotion.Promotional_videos;
import com.dorletra.proversion.Pro_Activity;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.Invite_Options;
import com.dorletra.slidemenu.MyProfile;
import com.dorletra.slidemenu.NewNetwork;
import com.taltarex.Activity.HelpLine_Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page of the pager: the menu tiles guru00 to guru17 (MenuAda) and the daily offers
 * (DailyOffersAdapter). Each tile opens the screen its label names; fragments go into the home
 * screen's frame_container, activities are started.
 */
public class Main_Dashboard extends Fragment {

    /**
     * Clicks on a daily offer row, with the row's numeric id.
     */
    public interface DailyOfferClickListener {
        /**
         * Here it is answered by showOfferHelp, which shows a dialog for a known id and does
         * nothing for any other.
         */
        void onHelpClick(int type);

        /**
         * Here it is answered by openDailyOffer, which starts the screen for that id; unknown ids
         * open nothing.
         */
        void onMainClick(int type);
    }

    /** Daily offer ids, as DailyOffersAdapter picks their icons. */
    static final int OFFER_SPIN = 0;
    /**
     * The values skip 2, 5 and 6, so they are ids and not list positions; row order comes only
     * from the adds in onCreateView.
     */
    static final int OFFER_EARN_MORE = 1;
    static final int OFFER_VIDEO_WALL = 3;
    static final int OFFER_SELF_EARN = 4;
    static final int OFFER_SPIN_EARN = 7;
    static final int OFFER_MY_SHOP = 8;

    /**
     * Created in onCreateView from the host activity and read for the welcome line.
     */
    AppPreferance appPref;
    RecyclerView rv_menu, rv_daily_offers;
    TextView tv_welcome;
    /**
     * Both lists are cleared and refilled in every onCreateView, so when the fragment's view is
     * rebuilt after a back-stack return the rows are not added twice.
     */
    List<ShoppingModel> menuList = new ArrayList<>();
    List<DailyOfferBean> dailyOfferList = new ArrayList<>();

    public Main_Dashboard() {
    }

    /** The welcome line with the member's saved name and id; SlideView shows it again when getuserinfo answers. */
    public static void showWelcome(TextView welcome, AppPreferance appPref) {
        // Reads both values on every call, so calling it again after the preferences change
        // refreshes the text; a saved name N and id 105 give "Welcome N (ID: 105)".
        welcome.setText("Welcome " + appPref.getUsrName() + " (ID: " + appPref.getUsr_Id() + ")");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_dashboard, container, false);
        appPref = new AppPreferance(getActivity());

        tv_welcome = (TextView) view.findViewById(R.id.tv_dash_welcome);
        showWelcome(tv_welcome, appPref);

        // Daily offers: only those whose screen is part of the app.
        dailyOfferList.clear();
        // Adding order is display order. Each id added here needs a case in both openDailyOffer
        // and showOfferHelp, or taps on that row do nothing.
        dailyOfferList.add(new DailyOffer(OFFER_SPIN, "Spin & Win"));
        dailyOfferList.add(new DailyOffer(OFFER_EARN_MORE, "Earn More"));
        dailyOfferList.add(new DailyOffer(OFFER_VIDEO_WALL, "Video Wall"));
        dailyOfferList.add(new DailyOffer(OFFER_SELF_EARN, "Self Earning"));
        dailyOfferList.add(new DailyOffer(OFFER_SPIN_EARN, "Spin Earning"));
        dailyOfferList.add(new DailyOffer(OFFER_MY_SHOP, "My Shop"));
        rv_daily_offers = (RecyclerView) view.findViewById(R.id.rv_daily_offers);
        rv_daily_offers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the listener field rather than this fragment, because the field is the
        // DailyOfferClickListener implementation.
        rv_daily_offers.setAdapter(new DailyOffersAdapter(getActivity(), dailyOfferList, dailyOfferClickListener));

        // Menu tiles: MenuAda knows the ids guru00 to guru17 and their labels.
        menuList.clear();
        // An array index becomes a tile id: index 0 is guru00 and index 10, "Redeem", is guru10.
        // openTile's cases depend on this order, so inserting a title shifts every later tile onto
        // another screen.
        String[] titles = {"Dorletra Pro Version", "Invite and Earn", "Shop and Earn", "Earn More", "My Network",
                "Transactions", "My Profile", "Help", "Hot List", "Income Plan", "Redeem", "Income Junction",
                "Sasta Recharge", "My Shop", "Cash Wallet", "Create Ticket", "Dorletra Helpline", "Dorletra Videos"};
        for (int i = 0; i < titles.length; i++) {
            ShoppingModel tile = new ShoppingModel();
            // %02d pads the index to two digits: 7 gives guru07 and 17 gives guru17, which match
            // openTile's case labels.
            tile.setOffer_id(String.format("guru%02d", i));
            tile.setTitle(titles[i]);
            menuList.add(tile);
        }
        rv_menu = (RecyclerView) view.findViewById(R.id.rv_dashboard_menu);
        rv_menu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Turns off nested scrolling so the grid does not scroll on its own inside an enclosing
        // scroll parent.
        rv_menu.setNestedScrollingEnabled(false);
        rv_menu.setAdapter(new MenuAda(menuList, getActivity()));
        // Taps are caught by a touch listener on the RecyclerView, not by MenuAda, which is given
        // only the list and the context.
        rv_menu.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Drops positions outside menuList, such as -1, which would make get throw.
                if (position >= 0 && position < menuList.size()) {
                    openTile(menuList.get(position).getOffer_id());
                }
            }
        }));

        return view;
    }

    /**
     * Opens the screen named by the tile's label.
     */
    void openTile(String offerId) {
        // toLowerCase lets an id such as GURU03 still match. Ids with no case fall to default, and
        // nothing opens.
        switch (offerId.toLowerCase()) {
            case "guru00":
                start(new Intent(getActivity(), Pro_Activity.class));
                break;
            case "guru01":
                showFragment(new Invite_Options());
                break;
            case "guru02":
                showFragment(new Shop_and_earn());
                break;
            case "guru03":
                start(new Intent(getActivity(), EarnMore.class));
                break;
            case "guru04":
                showFragment(new NewNetwork());
                break;
            case "guru05":
                start(new Intent(getActivity(), Transaction_Tabs_frag.class));
                break;
            case "guru06":
                start(new Intent(getActivity(), MyProfile.class));
                break;
            case "guru07":
                start(new Intent(getActivity(), HelpMaterialActivity.class));
                break;
            case "guru08":
                showFragment(new Hot_list());
                break;
            case "guru09":
                start(new Intent(getActivity(), IncomePlanNew.class));
                break;
            case "guru10":
                // Redeem is behind the transaction password.
                start(new Intent(getActivity(), TransactionPsswd.class));
                break;
            case "guru11":
                start(new Intent(getActivity(), IJ_OfferWall_Activity.class));
                break;
            case "guru12":
                start(new Intent(getActivity(), Mobile_Recharge_Activity.class));
                break;
            case "guru13":
                start(new Intent(getActivity(), MyShop_Dashboard.class));
                break;
            case "guru14":
                // Same extra as the cash wallet row of the report menu.
                start(new Intent(getActivity(), CashWalletReport.class).putExtra("sort_type", "1"));
                break;
            case "guru15":
                start(new Intent(getActivity(), CreateTicket.class));
                break;
            case "guru16":
                start(new Intent(getActivity(), HelpLine_Image.class));
                break;
            case "guru17":
                // "2" is the video tab of the promotion screen.
                start(new Intent(getActivity(), Promotional_videos.class).putExtra("typeValue", "2"));
                break;
            default:
                break;
        }
    }

    /**
     * Every target in both switches is started through this method. startActivity needs the
     * fragment to be attached to a host.
     */
    private void start(Intent intent) {
        startActivity(intent);
    }

    private void showFragment(Fragment fragment) {
        // The cast throws ClassCastException unless the host activity is an AppCompatActivity.
        HelperMethod.replaceFragment((AppCompatActivity) getActivity(), fragment, 0);
    }

    /**
     * A class cannot implement its own nested interface, so the rows report to this field.
     */
    final DailyOfferClickListener dailyOfferClickListener = new DailyOfferClickListener() {
        @Override
        public void onHelpClick(int type) {
            showOfferHelp(type);
        }

        @Override
        public void onMainClick(int type) {
            openDailyOffer(type);
        }
    };

    /**
     * Maps an offer id to its screen. OFFER_EARN_MORE and OFFER_MY_SHOP open the same screens as
     * tiles guru03 and guru13, and ids with no case do nothing.
     */
    void openDailyOffer(int type) {
        switch (type) {
            case OFFER_SPIN:
                start(new Intent(getActivity(), SpiningWheel_Activity.class));
                break;
            case OFFER_EARN_MORE:
                start(new Intent(getActivity(), EarnMore.class));
                break;
            case OFFER_VIDEO_WALL:
                start(new Intent(getActivity(), IJ_VideoWallTimer_Activity.class));
                break;
            case OFFER_SELF_EARN:
                start(new Intent(getActivity(), SelfEarning_Activity.class));
                break;
            case OFFER_SPIN_EARN:
                start(new Intent(getActivity(), Spin_Transaction_History_Activity.class));
                break;
            case OFFER_MY_SHOP:
                start(new Intent(getActivity(), MyShop_Dashboard.class));
                break;
            default:
                break;
        }
    }

    /**
     * Picks the help text for the id and shows it in a dialog. An unknown id returns before any
     * dialog is built, so nothing is shown.
     */
    void showOfferHelp(int type) {
        String message;
        switch (type) {
            case OFFER_SPIN:
                message = "Spin the wheel once the timer allows it. Your points are distributed to you and your level team.";
                break;
            case OFFER_EARN_MORE:
                message = "Install and open the listed apps to earn on each offer.";
                break;
            case OFFER_VIDEO_WALL:
                message = "Watch a video on one of the walls; the next video opens once the wait is over.";
                break;
            case OFFER_SELF_EARN:
                message = "Complete the self earning offers to earn for yourself.";
                break;
            case OFFER_SPIN_EARN:
                message = "See the points earned from spins, yours and your team's.";
                break;
            case OFFER_MY_SHOP:
                message = "Shop in My Shop and earn on your team's shopping.";
                break;
            default:
                return;
        }
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("DorleTra")
                .setMessage(message).setPositiveButton("OK", null).create().show();
    }

    /**
     * A daily offer row built here: DailyOfferBean only exposes its id and name.
     */
    private static class DailyOffer extends DailyOfferBean {
        /**
         * Stored as a string because getId returns String; OFFER_SPIN_EARN, for example, is held
         * as "7".
         */
        private final String offerId;
        private final String offerName;

        /**
         * Sets the values in the constructor, without calling any setter of the base bean; the two
         * overrides below return them.
         */
        DailyOffer(int id, String name) {
            this.offerId = String.valueOf(id);
            this.offerName = name;
        }

        @Override
        public String getId() {
            return offerId;
        }

        @Override
        public String getName() {
            return offerName;
        }
    }
}
