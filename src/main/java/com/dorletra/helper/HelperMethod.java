/*
 * Stateless static helpers that many screens call; nothing here keeps state between calls. Both
 * dialog methods go through showDialog, which drops the dialog for a null context or a closing
 * activity. replaceFragment targets frame_container when the current layout has one and commits
 * while allowing state loss. The intent builders only return intents, which the caller has to
 * start.
 */
package com.dorletra.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorletra.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Static helpers shared by the screens: connectivity checks and their dialogs, the keyboard,
 * fragment swaps in the home container, screen tracking, rank titles and the social links.
 */
public class HelperMethod {

    /**
     * Page opened by the Twitter menu entry. The app's own account is not part of this code.
     */
    private static final String TWITTER_URL = "https://twitter.com/example";
    /**
     * Page opened by the YouTube menu entry. The app's own channel is not part of this code.
     */
    private static final String YOUTUBE_URL = "https://www.youtube.com/channel/EXAMPLE_CHANNEL";

    /**
     * Package whose install state newFacebookIntent checks to choose between the app link and the
     * browser.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Reports one screen view under the given name.
     */
    public static void SetGoogleTracking(Tracker tracker, String screenName) {
        // The name stays set on the tracker, so later hits from the same tracker carry it until it
        // is set again.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Rank title for the numeric rank 1 to 9, the same titles the network list shows. Any other
     * value, null included, gives "".
     */
    public static String getRank(Integer rank) {
        if (rank == null) {
            return "";
        }
        // Unboxing is safe because null returned above; 6 gives "Crown Diamond", while 0 or 10
        // give "".
        switch (rank) {
            case 1:
                return "Bronze";
            case 2:
                return "Silver";
            case 3:
                return "Gold";
            case 4:
                return "Platinum";
            case 5:
                return "Diamond";
            case 6:
                return "Crown Diamond";
            case 7:
                return "Ambassador";
            case 8:
                return "Royal Ambassador";
            case 9:
                return "Champion";
            default:
                return "";
        }
    }

    /**
     * Hides the soft keyboard of the focused view. Does nothing when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hiding needs a window token, taken from the focused view; without focus there is no
        // token to use.
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * True when a network is connected (or connecting).
     */
    public static boolean isConnectingToInternet(Context context) {
        // A null context reads as offline rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        // No active network gives null, which counts as offline; a network that is still
        // connecting counts as online, so a request can still fail after this check passes.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Opens the page in the Facebook app when it is installed and enabled, otherwise in the
     * browser.
     */
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            // Throws NameNotFoundException when the app is absent; an installed but disabled app
            // skips the branch and keeps the web address.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(FACEBOOK_PACKAGE, 0);
            if (applicationInfo.enabled) {
                // Wraps the full page address in the app's facewebmodal link so that the app opens
                // that page.
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // not installed: the browser opens the page
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent newTwitterIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_URL));
    }

    public static Intent newYouTubeIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_URL));
    }

    /**
     * Puts the fragment in the home screen's frame_container. An activity without that container
     * gets the fragment over its whole content. A non-zero addToBackStack keeps the replaced
     * fragment on the back stack; 0 replaces it for good.
     */
    public static void replaceFragment(AppCompatActivity activity, Fragment fragment, int addToBackStack) {
        if (activity == null || fragment == null) {
            return;
        }
        // Looks in the current view tree, so a screen whose layout lacks frame_container falls
        // back to android.R.id.content.
        int container = activity.findViewById(R.id.frame_container) != null
                ? R.id.frame_container : android.R.id.content;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(container, fragment);
        // Any non-zero value counts, so 1 and -1 both keep back navigation to the replaced
        // fragment.
        if (addToBackStack != 0) {
            transaction.addToBackStack(null);
        }
        // The swap may follow a network reply that arrives after the state was saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so a ListView inside a
     * ScrollView shows every row.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // With mode UNSPECIFIED the width value is only a hint, so rows measure at their natural
        // width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row view back as convertView, so an adapter that reuses it
            // measures every row with one view.
            view = listAdapter.getView(i, view, listView);
            // Gives the first row wrap-content params; an adapter that reuses convertView keeps
            // them for the later rows.
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows, so n rows add n - 1 dividers; three 60 px rows with a 2 px
        // divider give 184 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Makes the enclosing ScrollView lay out again with the new height.
        listView.requestLayout();
    }

    /**
     * Alert for a request that failed or came back empty.
     */
    public static void showAlertDialog(Context context) {
        showDialog(context, "Alert", "Something went wrong. Please try again later.");
    }

    /**
     * Alert shown when there is no network.
     */
    public static void showNoConnDialog(Context context) {
        showDialog(context, "No Internet Connection",
                "Please check your internet connection and try again.");
    }

    private static void showDialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        // A screen that is already closing cannot show a dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Not cancelable, so neither back nor a tap outside dismisses it; only OK closes it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
