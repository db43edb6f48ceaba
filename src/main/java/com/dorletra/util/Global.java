/*
 * Bundles small Android helpers. Instance methods use the Context given to the constructor for
 * connectivity checks, toasts and reads and writes of the default SharedPreferences. The static
 * ones take everything as arguments: Glide image loading, hiding the soft keyboard, finding a
 * device IP address, locating a toolbar's title TextView and cutting a string at '$'.
 */
package com.dorletra.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class Global{
    /**
     * Set once in the constructor; every preference, toast and connectivity call reads it, so it
     * must not be null.
     */
    Context mContext;
    public Global(Context c){
        mContext = c;
    }

    /**
     * Shows a tenth-size thumbnail first, then the full image; placeholderImage shows while
     * loading and errorImage on failure.
     */
    public static void glideStoryImage(Context context, String url, ImageView view, int placeholderImage, int errorImage){
        Glide.with(context).load(url)
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .placeholder(placeholderImage)
                        .error(errorImage)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(view);
    }

    /**
     * Reads line by line and re-adds "\n" after every line, so "a\r\nb" becomes "a\nb\n" and an
     * empty stream gives "". On an IOException the lines read so far are returned; closing the
     * stream is attempted in finally either way.
     */
    public String convertStreamToString(InputStream is){
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line=null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Synchronized on this Global instance; adds a debug log when no network is found.
     */
    public synchronized boolean isNetworkAvailable() {
        boolean result = false;
        if (checkNetworkAvailable()) {
            result = true;
        } else {
            result = false;
            Log.d("", "No network available!");
        }
        return result;
    }

    private boolean checkNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null active network counts as available; its connection state is not checked.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * apply updates the in-memory value at once and writes to disk in the background, so a get
     * right after sees the new value.
     */
    public void setPrefBoolean(String key,Boolean value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    public boolean getPrefBoolean(String key,Boolean defValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getBoolean(key, defValue);
    }

    public void setPrefString(String key,String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        ed.apply();
    }

    public void setPrefInteger(String key,Integer value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(key, value);
        ed.apply();
    }

    public String getPrefString(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getString(key, "");
    }

    /**
     * Returns 0 when the key is missing, so a stored 0 and an absent key look alike.
     */
    public Integer getPrefInteger(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getInt(key, 0);
    }

    public void clearPref(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove(key);
        ed.apply();
    }

    public void showToastMessage(String message){
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessageLong(String message){
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the first non-loopback address of the wanted family in interface order, e.g.
     * useIPv4=false with fe80::1%wlan0 returns FE80::1. Returns "" when none matches or any
     * exception is thrown.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // A colon appears only in IPv6 text, so its absence marks IPv4.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Takes the title from the support action bar, or from the toolbar if that is empty, then
     * returns the first direct child TextView showing exactly that text; null when there is no
     * title or no match.
     */
    public static TextView getToolbarTitleView(AppCompatActivity activity, Toolbar toolbar) {
        CharSequence toolTitle = null;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            toolTitle = actionBar.getTitle();
        }
        if (TextUtils.isEmpty(toolTitle)) {
            toolTitle = toolbar.getTitle();
        }
        if (TextUtils.isEmpty(toolTitle)) {
            return null;
        }
        int childCount = toolbar.getChildCount();
        for (int idx = 0; idx < childCount; idx++) {
            View _chidleView = toolbar.getChildAt(idx);
            if (_chidleView == null) continue;
            if (_chidleView instanceof TextView) {
                TextView tView = (TextView) _chidleView;
                CharSequence curTitle = tView.getText();
                if (TextUtils.isEmpty(curTitle))continue;
                if (toolTitle.equals(curTitle)) {
                    // A TextView that has been given an id is skipped even when its text matches.
                    if (tView.getId()== View.NO_ID) {
                        return tView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the trimmed text before the first '$', e.g. " 120 $ off" gives "120"; leading '$'
     * are skipped as delimiters, so "$5$x" gives "5". Null input, or one that is empty or only
     * '$', throws inside the try and yields "".
     */
    public static String splitString(String txtStringMain) {
        String strSplitString ="";
        StringTokenizer tokenizer = null;
        try {
            tokenizer = new StringTokenizer(txtStringMain, "$");
            String secondElement = tokenizer.nextToken();
            strSplitString=secondElement.trim();
            Log.e("strSplitStringOne",strSplitString+"_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strSplitString;
    }
}
