/*
 * Shows one image fetched from the app's server in an ImageView, with a progress dialog while it
 * loads. onCreate starts LoadImage with the full address. The task opens the dialog on the UI
 * thread, then downloads and decodes the image in the background into the bitmap field. When it
 * finishes, it closes the dialog and displays the result only when decoding produced a bitmap.
 */
package com.dorletra.UrlImages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorletra.R;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;

import java.io.InputStream;
import java.net.URL;

public class Redeem_Image extends Activity {
    /**
     * Written by doInBackground and returned from it. It stays null when the download or decoding
     * fails.
     */
    Bitmap bitmap;
    ImageView img;
    MyProgressDialog pDialog;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = 0;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.low_payout_imag);
        img = (ImageView) findViewById(R.id.img_low_payouts);
        // The image is a fixed path on the app's server; the download runs off the UI thread through AsyncTask.
        new LoadImage().execute(AppConstant.BASE_URL + imageUrl());
    }

    /** The server path of the one image this screen shows; the other help image screens name their own. */
    protected String imageUrl() {
        return "assets/images/apk_images/ic_install_redeem_click.png";
    }

    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new MyProgressDialog(Redeem_Image.this);
            pDialog.setMessage("Loading Image ....");
            pDialog.show();

        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                // Any failure here is caught, such as a bad address, a network error or content
                // that is not an InputStream. decodeStream itself returns null for data it cannot
                // decode.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // The dialog is closed before the null check, so it goes away even when no image
            // arrived.
            pDialog.dismiss();
            if (image != null) {
                img.setImageBitmap(image);
            }
        }

    }
}
