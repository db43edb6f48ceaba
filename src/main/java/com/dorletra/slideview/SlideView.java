/*
 * Ties a drawer, a tabbed ViewPager and an overlay container into one home screen. onCreate wires
 * the drawer toggle and list and names the tabs. It also registers fragment lifecycle callbacks
 * that swap frame_container and ll_home_pages as fragment views in the container appear or go.
 * onResume and ProcessUserInfo keep the drawer header in step with AppPreferance. onBackPressed
 * unwinds step by step and leaves only from the Home tab.
 */
package com.dorletra.slideview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.adapter.ViewPagerAdapter;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.ReVEncode;
import com.dorletra.helper.HelperMethod;
import com.dorletra.slidemenu.AchieversPlan;
import com.dorletra.slidemenu.FAQ;
import com.dorletra.slidemenu.FeedBack;
import com.dorletra.slidemenu.Invite_Options;
import com.dorletra.slidemenu.MyProfile;
import com.dorletra.slidemenu.Network;
import com.dorletra.slidemenu.Notification;
import com.dorletra.slidemenu.ParentView;
import com.dorletra.slidemenu.Rankings;
import com.dorletra.slidemenu.TermCondition;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Home screen. The pages of ViewPagerAdapter sit in a ViewPager with tabs (ll_home_pages); a
 * fragment that a page or the drawer puts into frame_container (HelperMethod.replaceFragment)
 * covers the pages until Back removes it. The drawer (ll_drawer, at the start edge) shows the
 * user's name, email and balance and opens the slidemenu screens.
 */
public class SlideView extends AppCompatActivity {

    /**
     * Balance line of the drawer header; DashBoard writes the fresh balance into it.
     */
    public static TextView nav_email_id;

    /** Tab titles, in ViewPagerAdapter's page order. */
    static final String[] PAGE_TITLES = {"Home", "Offers", "Shop & Earn", "Dashboard", "Network", "Transactions"};
    /**
     * Page indices into ViewPagerAdapter; they must match PAGE_TITLES, where 0 is "Home" and 3 is
     * "Dashboard".
     */
    static final int PAGE_HOME = 0;
    static final int PAGE_DASHBOARD = 3;

    /** Drawer entries; onDrawerItem handles them by position. */
    static final String[] DRAWER_TITLES = {"Home", "Dashboard", "Invite & Earn", "My Network", "My Upline",
            "Rankings", "Achievers Plan", "Notifications", "My Profile", "FAQ", "Feedback", "Terms & Conditions"};

    AppPreferance appPref;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    ListView mDrawerList;
    LinearLayout ll_home_pages;
    FrameLayout frame_container;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView nav_user_name, nav_user_email;
    ImageView nav_user_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.slide_view);
        appPref = new AppPreferance(SlideView.this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Passing the toolbar lets the toggle draw the drawer icon on it. syncState after
        // registering the listener shows the right icon state from the start.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        nav_user_img = (ImageView) findViewById(R.id.nav_user_img);
        nav_user_name = (TextView) findViewById(R.id.nav_user_name);
        nav_user_email = (TextView) findViewById(R.id.nav_user_email);
        // Assigned to the static field so DashBoard can write the balance. Each new SlideView
        // replaces the reference with its own view.
        nav_email_id = (TextView) findViewById(R.id.nav_email_id);

        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DRAWER_TITLES));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed before acting, so a fragment or activity opened next is not left under an
                // open drawer.
                mDrawerLayout.closeDrawers();
                onDrawerItem(position);
            }
        });

        ll_home_pages = (LinearLayout) findViewById(R.id.ll_home_pages);
        frame_container = (FrameLayout) findViewById(R.id.frame_container);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // ViewPagerAdapter has no page titles, so the tabs are named here.
        for (int i = 0; i < tabLayout.getTabCount() && i < PAGE_TITLES.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(PAGE_TITLES[i]);
            }
        }

        // A fragment in frame_container hides the pages; when the last one goes they come back.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                              @NonNull View v, Bundle savedInstanceState) {
                // Only fragments in frame_container count; pager pages have other ids. The
                // callbacks are registered non-recursively (false), so child fragments of pages
                // never toggle the views.
                if (f.getId() == R.id.frame_container) {
                    showContainer(true);
                }
            }

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // The fragment whose view is going is excluded because it may still be listed. The
                // pages return only when no other fragment remains in frame_container.
                if (f.getId() == R.id.frame_container && containerFragment(f) == null) {
                    showContainer(false);
                }
            }
        }, false);
        // The callbacks fire only on later changes. After recreation a restored container fragment
        // is checked here to set the first visibility.
        showContainer(containerFragment(null) != null);
        // Started on every onCreate. Meanwhile onResume shows what the preferences already hold,
        // and onPostExecute refreshes the header once the reply is stored.
        new ProcessUserInfo().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up values stored by other screens while this activity
        // was in the background.
        refreshDrawerHeader();
    }

    /**
     * Name, email and balance as stored by the last user-info and dashboard requests.
     */
    void refreshDrawerHeader() {
        String name = appPref.getUsrName();
        // Prefers the getuserinfo name and falls back to getUserName when it is null or empty. The
        // email prefers the login id in the same way.
        if (name == null || name.isEmpty()) {
            name = appPref.getUserName();
        }
        String email = appPref.getUsrLoginId();
        if (email == null || email.isEmpty()) {
            email = appPref.getUserEmail();
        }
        nav_user_name.setText(name);
        nav_user_email.setText(email);
        // Overwrites whatever DashBoard last wrote into nav_email_id with the stored balance.
        nav_email_id.setText("Balance C$" + appPref.getUsrBalance());
        String image = appPref.getUserImage();
        // Same rule as on the network page: only "http" values are loaded, and ic_champ is shown
        // if the load fails.
        if (image != null && image.startsWith("http")) {
            Picasso.with(this).load(image).error(R.drawable.ic_champ).into(nav_user_img);
        }
    }

    void onDrawerItem(int position) {
        // Cases follow DRAWER_TITLES order, so position 6 is "Achievers Plan". Adding or moving a
        // title means renumbering these cases.
        switch (position) {
            case 0:
                showPage(PAGE_HOME);
                break;
            case 1:
                showPage(PAGE_DASHBOARD);
                break;
            case 2:
                // Invite and Notifications open inside frame_container over the pages. The other
                // entries start their own activities and leave the pages as they are.
                HelperMethod.replaceFragment(this, new Invite_Options(), 0);
                break;
            case 3:
                startActivity(new Intent(this, Network.class));
                break;
            case 4:
                startActivity(new Intent(this, ParentView.class));
                break;
            case 5:
                startActivity(new Intent(this, Rankings.class));
                break;
            case 6:
                startActivity(new Intent(this, AchieversPlan.class));
                break;
            case 7:
                HelperMethod.replaceFragment(this, new Notification(), 0);
                break;
            case 8:
                startActivity(new Intent(this, MyProfile.class));
                break;
            case 9:
                startActivity(new Intent(this, FAQ.class));
                break;
            case 10:
                startActivity(new Intent(this, FeedBack.class));
                break;
            case 11:
                startActivity(new Intent(this, TermCondition.class));
                break;
            default:
                break;
        }
    }

    /**
     * Removes any fragment from frame_container and shows the given page.
     */
    void showPage(int page) {
        // The removal is queued while the page switch is immediate. The lifecycle callback brings
        // the pages back into view once the fragment's view is destroyed.
        removeContainerFragment();
        viewPager.setCurrentItem(page);
    }

    /**
     * The fragment shown in frame_container other than {@code except}, or null.
     */
    Fragment containerFragment(Fragment except) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Matches by container id, so any fragment in frame_container counts, whoever added
            // it; the first match is returned.
            if (fragment != except && fragment.getId() == R.id.frame_container) {
                return fragment;
            }
        }
        return null;
    }

    boolean removeContainerFragment() {
        Fragment fragment = containerFragment(null);
        if (fragment == null) {
            return false;
        }
        // Allowing state loss lets Back or the drawer remove the fragment even after state was
        // saved, though that removal is then not kept in the saved state.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        return true;
    }

    void showContainer(boolean show) {
        // The two views are always set opposite to each other, so exactly one of container and
        // pages is shown.
        frame_container.setVisibility(show ? View.VISIBLE : View.GONE);
        ll_home_pages.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Each step consumes Back alone. First an open drawer closes, then back-stack entries pop.
        // Next a container fragment added without the back stack is removed, then the pager
        // returns to Home. Only from Home does the activity finish.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (removeContainerFragment()) {
            // back to the pages
        } else if (viewPager.getCurrentItem() != PAGE_HOME) {
            viewPager.setCurrentItem(PAGE_HOME);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the user's info (getuserinfo) into the preferences, as MLM_Success does, and shows
     * the fresh name and balance in the drawer and the name in the home page's welcome line.
     */
    private class ProcessUserInfo extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                AES.setKey(GlobalVariable.getEncrypt_key());
                // The user id is trimmed, so a null id throws. The catch then leaves every stored
                // field as it was.
                AES.encrypt(ReVEncode.reEnc("method=getuserinfo&uniqueid=" + appPref.getUsr_Id().trim()).trim());
                String result = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(result.trim());
                XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
                xpp.setInput(new StringReader(ReVEncode.reDecode(AES.getDecryptedString())));
                // Each recognised tag's text goes straight into AppPreferance. A reply cut off
                // midway keeps the fields read before the error.
                for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = xpp.getName();
                    // Tag names are compared without regard to case; unknown tags are skipped.
                    if (tag.equalsIgnoreCase("balance")) {
                        appPref.setUsrBalance(xpp.nextText());
                    } else if (tag.equalsIgnoreCase("name")) {
                        appPref.setUsrName(xpp.nextText());
                    } else if (tag.equalsIgnoreCase("loginid")) {
                        appPref.setUsrLoginId(xpp.nextText());
                    } else if (tag.equalsIgnoreCase("image")) {
                        appPref.setUserImage(xpp.nextText());
                    } else if (tag.equalsIgnoreCase("rank")) {
                        appPref.setUsrRank(xpp.nextText());
                    } else if (tag.equalsIgnoreCase("country")) {
                        appPref.setUsrCountry(xpp.nextText());
                    } else if (tag.equalsIgnoreCase("sponserid")) {
                        appPref.setSponsorid(xpp.nextText());
                    } else if (tag.equalsIgnoreCase("referid")) {
                        appPref.setUsrreferid(xpp.nextText());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs even when the request failed; then it just shows the stored values again.
            refreshDrawerHeader();
            TextView welcome = (TextView) findViewById(R.id.tv_dash_welcome);
            // findViewById returns null when the home page's view is not in the hierarchy, and
            // then the welcome line is skipped.
            if (welcome != null) Main_Dashboard.showWelcome(welcome, appPref);
        }
    }
}
