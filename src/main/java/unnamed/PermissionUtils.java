/*
 * Static helpers: a connectivity check and two alert dialogs with fixed text. isAvailable,
 * showUnavailableDialog and showError only forward to the longer-named methods. Both dialogs go
 * through showDialog, which falls back to a toast when the activity is closing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Network check and the recharge app's error messages.
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when a network connection is up or coming up. */
    public static boolean isConnected(Context context) {
        // The context must not be null. Unlike NetworkUtils.isConnected, a network that is still
        // connecting counts as up.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    /** "No internet" dialog. */
    public static void showNotConnected(Activity activity) {
        showDialog(activity, "No Internet Connection", "Please check your internet connection and try again.");
    }

    public static void showUnavailableDialog(Activity activity) {
        showNotConnected(activity);
    }

    /** "Something went wrong" dialog, for a failed or refused server call. */
    public static void showErrorDialog(Activity activity) {
        showDialog(activity, "Something went wrong !!", "Kindly try again later");
    }

    public static void showError(Activity activity) {
        showErrorDialog(activity);
    }

    private static void showDialog(Activity activity, String title, String message) {
        // A finishing activity gets only the message, as a short toast, instead of a dialog.
        if (activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        // The dialog is not cancelable: back presses and outside taps do nothing, and only Ok
        // closes it.
        adb.setCancelable(false);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.create().show();
    }
}
