/*
 * Shows the network summary page. When its view is created it fills the name and picture from
 * AppPreferance, wires both the level list and the members button to open Network, and runs
 * ProcessData if online. ProcessData posts method=mynetwork with the user id and parses the XML
 * reply into the self and per-level fields. onPostExecute writes these into the header and into a
 * seven-row SimpleAdapter backed by levelRows.
 */
package com.dorletra.slidemenu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Network page of the home pager (also opened from DashBoard): the user's own joinings and
 * earning and the summary of levels 1 to 7 (method=mynetwork). The members of the levels are
 * listed by the Network screen, which a tap on a level or the button opens.
 */
public class NewNetwork extends Fragment {

    AppPreferance appPreferance;
    TextView tv_usr_name, tv_self_joining, tv_self_earning;
    ImageView iv_usr_img;
    ListView lv_levels;
    /**
     * Kept across loads; onPostExecute clears it before refilling, so a second load never doubles
     * the rows.
     */
    List<HashMap<String, String>> levelRows = new ArrayList<HashMap<String, String>>();

    public NewNetwork() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_network, container, false);
        appPreferance = new AppPreferance(getActivity());

        iv_usr_img = (ImageView) view.findViewById(R.id.new_network_usr_img);
        tv_usr_name = (TextView) view.findViewById(R.id.new_network_usr_name);
        tv_self_joining = (TextView) view.findViewById(R.id.new_network_self_joining);
        tv_self_earning = (TextView) view.findViewById(R.id.new_network_self_earning);
        lv_levels = (ListView) view.findViewById(R.id.lv_network_levels);

        tv_usr_name.setText(appPreferance.getUsrName());
        String image = appPreferance.getUserImage();
        // Only values starting with "http" are loaded; otherwise the layout's own image stays.
        // Picasso shows ic_champ if the load fails.
        if (image != null && image.startsWith("http")) {
            Picasso.with(getActivity()).load(image).error(R.drawable.ic_champ).into(iv_usr_img);
        }

        lv_levels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                openNetwork();
            }
        });
        Button btn_members = (Button) view.findViewById(R.id.btn_network_members);
        btn_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetwork();
            }
        });

        if (HelperMethod.isConnectingToInternet(getActivity())) {
            // Without a connection the dialog is shown and the level list stays empty until the
            // view is created again.
            new ProcessData().execute();
        } else {
            HelperMethod.showNoConnDialog(getActivity());
        }
        return view;
    }

    private void openNetwork() {
        startActivity(new Intent(getActivity(), Network.class));
    }

    /**
     * Loads "_self" and "_lvl1" to "_lvl7", each "joinings|earning".
     */
    protected class ProcessData extends AsyncTask<String, Void, String> {
        /**
         * Built with getActivity() when the task object is made, which is in onCreateView.
         */
        MyProgressDialog prog = new MyProgressDialog(getActivity());
        String[] self;
        String[][] levels = new String[7][];

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Loading...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String sending_data = "method=mynetwork&uniqueid=" + appPreferance.getUsr_Id();
                // The query is encoded with ReVEncode and encrypted with the encrypt key before
                // posting. The reply is decrypted with the decrypt key and decoded back into XML,
                // the same sequence SlideView uses.
                String reencrypt_str = ReVEncode.reEnc(sending_data);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(reencrypt_str.trim());
                String posted_resp = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(posted_resp.trim());
                String response_str = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response_str));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = xpp.getName();
                        if (name.equalsIgnoreCase("_self")) {
                            // nextText() reads the element's text, so "12|450" gives self {"12",
                            // "450"}. Both parts are shown as received, never parsed as numbers.
                            self = xpp.nextText().split("\\|");
                        } else if (name.toLowerCase().startsWith("_lvl")) {
                            try {
                                // Parses the number after "_lvl", so _lvl3 fills levels[2]. A tag
                                // like "_lvlx" throws and is skipped, and levels outside 1 to 7
                                // are ignored.
                                int level = Integer.parseInt(name.substring(4));
                                if (level >= 1 && level <= 7) {
                                    levels[level - 1] = xpp.nextText().split("\\|");
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                // A network or parse error is only logged. Fields read before it keep their
                // values, the rest stay null and later show as zero.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // The fragment may have been detached while the request ran. Without an activity
                // the adapter cannot be built, so nothing is drawn.
                if (getActivity() == null) {
                    return;
                }
                // A self value without a "|" has one part and leaves the header texts as they
                // were.
                if (self != null && self.length > 1) {
                    tv_self_joining.setText("Joining: " + self[0]);
                    tv_self_earning.setText(self[1]);
                }
                levelRows.clear();
                // Always seven rows, even if the reply has no levels; a missing level shows
                // "Joining: 0" and earning "0".
                for (int i = 0; i < levels.length; i++) {
                    HashMap<String, String> row = new HashMap<String, String>();
                    row.put("level", "Level " + (i + 1));
                    row.put("joining", "Joining: " + (levels[i] != null && levels[i].length > 0 ? levels[i][0] : "0"));
                    row.put("earning", levels[i] != null && levels[i].length > 1 ? levels[i][1] : "0");
                    levelRows.add(row);
                }
                lv_levels.setAdapter(new SimpleAdapter(getActivity(), levelRows, R.layout.network_level_row,
                        new String[]{"level", "joining", "earning"},
                        new int[]{R.id.tv_level_name, R.id.tv_level_joining, R.id.tv_level_earning}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
