/*
 * Shows a weekly ranking list. On view creation a header image is loaded with Picasso, and, if a
 * connection is available, ProcessData runs. ProcessData builds a query string and passes it
 * through ReVEncode and then AES with the encrypt key before posting it; it reverses the reply
 * with the decrypt key and ReVEncode.reDecode, and parses the resulting XML into MyRankBean
 * entries. Back on the main thread, the heading comes from the first entry and the list is handed
 * to RankAdaptor, which binds a name and an image per row. AES is used through static setKey,
 * encrypt and decrypt calls, so each key must be set just before the operation that uses it.
 */
package com.dorletra.activity.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.datamodel.MyRankBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Hot_list extends Fragment {

    ListView listView;
    View rootView;
    public static final String URL = "http://rewards-app.example/img/dashboard/hotlist.jpg";
    RankAdaptor adapter;
    TextView head_title;
    AppPreferance appPref;
    ImageView img_dynamic_rank;

    public Hot_list() {
              }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_hot_list, container, false);

        appPref = new AppPreferance(getContext());

        listView = (ListView) v.findViewById(R.id.list_rank);
        head_title = (TextView) v.findViewById(R.id.rank_heading);
        img_dynamic_rank = (ImageView)v.findViewById(R.id.img_dynamic_ranking);


        // Picasso fetches and decodes the image off the main thread and sets it into the view when
        // ready, so this call does not block view creation.
        Picasso.with(getContext()).load(URL).into(img_dynamic_rank);

        // When offline, only the no-connection dialog appears and no task starts, so the list
        // keeps no adapter and the heading keeps its layout text.
        if (HelperMethod.isConnectingToInternet(getContext())) {
            new ProcessData().execute();
        } else {
            HelperMethod.showNoConnDialog(getContext());
        }

        return v;
    }

    /**
     * doInBackground runs on a worker thread and only fills rankList; all view updates wait for
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    protected class ProcessData extends AsyncTask<String, Void, List<MyRankBean>> {
        MyProgressDialog prog = new MyProgressDialog(getActivity());

        String revQuery, rank_image;
        String number = "10", rankNo, rankName, rankLevel, rankCountry;
        /**
         * Accumulates parsed entries across the parse loop and is returned even after an
         * exception, so a failure part way through yields whatever entries were completed before
         * it.
         */
        List<MyRankBean> rankList = new ArrayList<>();

        @Override
        protected List<MyRankBean> doInBackground(String... args) {
            try {

                // The request is a form-style key=value string joined by '&', carrying the stored
                // refer id as uniqueid with type fixed at 2.
                String query = "method=rankingweek&" + "uniqueid=" + appPref.getUsrreferid() + "&" + "type=2" ;
                // The outgoing order is encode, set the encrypt key, encrypt, read the encrypted
                // string, then post. Because AES keeps its key and result in shared static state,
                // these steps must run in this order, with nothing in between.
                revQuery = ReVEncode.reEnc(query);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());
                String str = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

                // The key is switched to the decrypt key before decrypting; the reply then goes
                // back through reDecode, mirroring the outgoing encoding in reverse.
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(str.trim());
                String data = ReVEncode.reDecode(AES.getDecryptedString());


                MyRankBean mRank = null;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(data));
                int eventType = xpp.getEventType();
                String text = "";

                // Pull-parse loop: each TEXT event remembers the latest text, and each END_TAG of
                // a field copies that text into the current bean. For example,
                // <userstream><rank>3</rank></userstream> creates a bean at the opening
                // userstream, stores "3" at the end of rank, and appends the bean at the end of
                // userstream.
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    String startTag = xpp.getName();

                    switch (eventType) {

                        case XmlPullParser.START_TAG:

                            // Tag names are compared with equalsIgnoreCase, so "USERSTREAM" or
                            // "UserStream" start a new entry just the same.
                            if (startTag.equalsIgnoreCase("userstream")) {
                                mRank = new MyRankBean();
                            }
                            break;

                        case XmlPullParser.TEXT:

                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            if (startTag.equalsIgnoreCase("userstream")) {
                                rankList.add(mRank);
                            } else if (xpp.getName().equalsIgnoreCase("rank")) {
                                mRank.setRank(text);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                mRank.setName(text);
                            } else if (xpp.getName().equalsIgnoreCase("earning")) {
                                mRank.setEarning(text);
                            } else if (xpp.getName().equalsIgnoreCase("country")) {
                                mRank.setCountry(text);
                            } else if (xpp.getName().equalsIgnoreCase("image")) {
                                mRank.setImg(text);
                            } else if (xpp.getName().equalsIgnoreCase("heading")) {
                                mRank.setHeading(text);
                            }
                            break;
                    }

                    // next() advances to the following event; the loop ends when END_DOCUMENT is
                    // reached.
                    eventType = xpp.next();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return rankList;

        }


        @Override
        protected void onPostExecute(List<MyRankBean> result) {
            try {

                // The heading comes from the first entry; with an empty list, get(0) throws, the
                // catch swallows it, and neither the heading nor the adapter is set.
                head_title.setText(result.get(0).getHeading());
                adapter = new RankAdaptor(result);
                listView.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // The cast requires the host to be an AppCompatActivity; a ClassCastException or
                // other failure only gets printed and the task still runs.
                HelperMethod.hideSoftKeyboard((AppCompatActivity) getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List adapter over MyRankBean entries; each row shows the entry's name and, when present, its
     * image.
     */
    private class RankAdaptor extends BaseAdapter {
        private final LayoutInflater inflater;

        List<MyRankBean> mData = new ArrayList<>();

        public RankAdaptor(List<MyRankBean> mData) {
            // Keeps the caller's list reference, so this adapter shows the same list object the
            // task returned.
            this.mData = mData;
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell entries apart.
            return 0;
        }

        @Override
        public MyRankBean getItem(int position) {
            return mData.get(position);
        }

        /**
         * Appends to the held list and calls notifyDataSetChanged so the ListView redraws with the
         * added rows.
         */
        public void addList(List<MyRankBean> mList) {
            mData.addAll(mList);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row recycling: a reused convertView already carries its ViewHolder as a tag, while a
            // new row is inflated and given a fresh holder before binding.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.ranking_listview, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            }
            holder.mUsername = (TextView) convertView.findViewById(R.id.ranking_name);
            holder.img_rank = (CircleImageView) convertView.findViewById(R.id.rank_img);
            holder.mUsername.setText(mData.get(position).getName());
            // An image load is requested only for a non-null, non-empty image string; Picasso
            // shows rank_user if that load fails.
            if (mData.get(position).getImg() != null) {
                if (mData.get(position).getImg().length() > 0) {
                    Picasso.with(getContext()).load(mData.get(position).getImg()).error(R.drawable.rank_user).into(holder.img_rank);
                }
            }
            return convertView;
        }

    }

    /**
     * Static so holders carry no reference to the fragment; each holder is stored as a row view's
     * tag and reused with that row.
     */
    static class ViewHolder {
        CircleImageView img_rank;
        TextView mUsername, rank, country, heading, earning;

    }
}
