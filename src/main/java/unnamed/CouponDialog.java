/*
 * A dialog for one coupon. onCreate reads the coupon only once, on the first show, so setCoupon
 * must come before show(); a later setCoupon changes only what the button copies and opens.
 * Copying the code and opening the link both go through the Context given at construction. The
 * link step reuses CouponListAdapter.openLink, so the dialog and the list open the same UID-tagged
 * link.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivio.model.CouponFeeds;

/**
 * Shows a coupon's title, code and description. The button copies the code to the clipboard and
 * opens the coupon's tracking link; the close icon dismisses the dialog (the carousel makes it
 * not cancelable).
 */
public class CouponDialog extends Dialog {
    /**
     * Kept so the button can reach the clipboard. The link opens only when this context is an
     * Activity; other contexts still get the copy and the toast.
     */
    private final Context context;
    private CouponFeeds coupon;

    public CouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setCoupon(CouponFeeds coupon) {
        this.coupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window-feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R2.layout.lorrivio_coupon_dialog);

        TextView titleText = (TextView) findViewById(R2.id.text_view_dialog_title);
        TextView codeText = (TextView) findViewById(R2.id.text_view_dialog_voucher_code);
        TextView descriptionText = (TextView) findViewById(R2.id.text_view_dialog_description);
        Button useButton = (Button) findViewById(R2.id.button_dialog_use_coupon);

        if (coupon != null) {
            titleText.setText(coupon.getTitle());
            codeText.setText(coupon.getVoucherCode());
            descriptionText.setText(coupon.getDescription());
        }

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog shown without a coupon just closes, since there is no code to copy and
                // no link to open.
                if (coupon == null) {
                    dismiss();
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null; then the copy and its toast are skipped, but
                // the link still opens.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("coupon", coupon.getVoucherCode()));
                    Toast.makeText(context, "Code copied", Toast.LENGTH_SHORT).show();
                }
                if (context instanceof Activity) {
                    CouponListAdapter.openLink((Activity) context, coupon.getTrackingUrl());
                }
                dismiss();
            }
        });

        findViewById(R2.id.image_view_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
