package com.dorletra.UrlImages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorletra.R;
import com.dorletra.helper.MyProgressDialog;

import java.io.InputStream;
import java.net.URL;

/**
 * Help image with tips for common problems. Displays one fixed remote image.
 */
public class Problem_Image extends Activity {
    Bitmap bitmap;
    ImageView img;
    MyProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.low_payout_imag);
        img = (ImageView) findViewById(R.id.img_low_payouts);
        // The image URL is fixed here, and the download runs off the UI thread through AsyncTask.
        new LoadImage().execute("http://images.example/assets/images/apk_images/ic_facing_problem.png");
    }

    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new MyProgressDialog(Problem_Image.this);
            pDialog.setMessage("Loading Image ....");
            pDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            if (image != null) {
                img.setImageBitmap(image);
            }
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
