/*
 * Pages through offer banners in a ViewPager, inflating one card per offer. Tapping a banner
 * starts a ServiceData task that posts an install-status update for that offer id, encoded with
 * ReVEncode and AES, to the configured server, then opens the offer's URL with ACTION_VIEW. Pages
 * are added to the container when created and removed when destroyed, and each page object is the
 * inflated view itself.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCustomPagerAda extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<EarnMoreBean> offerList;
    /**
     * Supplies the device and user ids sent with the status update.
     */
    AppPreferance appPref;

    public MyCustomPagerAda(Context context, List<EarnMoreBean> offerList, AppPreferance appPref) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.offerList = offerList;
        this.appPref = appPref;
    }

    @Override
    public int getCount() {
        return offerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page object, so an identity check is
        // enough; the cast needs the row layout's root to be a CardView.
        return view == ((CardView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.ads_viewpager_row, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.earnmoreapp_icon);
        // The position is stored as a tag and read back in the listener, e.g. tapping the third
        // page uses offerList entry 2.
        imageView.setTag(position);
        Picasso.with(mContext).load(offerList.get(position).getImage()).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = Integer.parseInt(String.valueOf(v.getTag()));
                // The offer id and then the URL are passed in, matching params[0] and params[1] in
                // doInBackground.
                new ServiceData().execute(offerList.get(position1).getOfr_id(), offerList.get(position1).getOfr_url());
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CardView) object);
    }

    /**
     * A new task is made for each tap; offerUrl is set on the worker thread and read on the main
     * thread after the task finishes.
     */
    protected class ServiceData extends AsyncTask<String, Void, String> {
        String offerUrl = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            offerUrl = params[1];
            try {
                String encodedStr = ReVEncode.reEnc("method=bn_update_install_status" + "&imei="
                        + appPref.getUsr_imei_no() + "&uniqueid=" + appPref.getUsr_Id() + "&status=1&offerid="
                        + params[0] + "&google_aid=&output=xml");

                // AES is driven through static calls: the key is set before each encrypt or
                // decrypt and the result is read through a getter afterwards, so these steps must
                // stay in this order.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(encodedStr.trim());

                String response_str = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response_str.trim());
                ReVEncode.reDecode(AES.getDecryptedString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; onPostExecute uses offerUrl instead of the result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Intent goToMarket;
                // Runs after the post whether it succeeded or threw, since doInBackground catches
                // every exception; if no app can handle the URL, the exception is caught and
                // logged.
                goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(offerUrl));
                mContext.startActivity(goToMarket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
