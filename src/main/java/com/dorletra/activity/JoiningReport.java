/*
 * Shows a paged list of joining records fetched from a server for the current user or a chosen
 * refer id, with filtering done on a separate screen and call, save and message actions on long
 * press. onCreate and onActivityResult start ProcessJoining, which builds its query from the
 * activity's filter fields and loadCount, encrypts and posts it, then parses the XML reply into
 * JoinModel rows. onPostExecute either swaps in a new TransAdapter or appends to the current one,
 * depending on isLoadMore. The filter screen is launched with request code 2222 and its result
 * resets paging and reloads.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.datamodel.OfferNModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Its fields hold the current filter and paging state, which the background task reads when it
 * runs rather than taking it from its execute arguments.
 */
public class JoiningReport extends Base_Activity {

    TextView empty;
    ListView list;
    FloatingActionButton fab;
    AppPreferance appPref;
    /**
     * After a full load this is the same list object the adapter holds, so pages appended through
     * addList also land here and long-press positions index into it directly.
     */
    List<JoiningReport.JoinModel> trasnList;
    /**
     * orderby is "1" for newest first and "2" for oldest first, matching the "New"/"Old" labels
     * exchanged with the filter screen; user_id is the id searched for and falls back to the
     * signed-in user.
     */
    String resResponse, user_id = "", fromDate = "", toDate = "", level = "", offerName = "", offer_id = "", level_id = "",
            orderby = "1";
    TransAdapter transAdapter;
    Calendar c;
    int selected_day, selected_month, selected_year;
    String formattedDate1;
    /**
     * isLoadMore tells onPostExecute to append instead of replace; loadCount is sent to the server
     * as the limit parameter.
     */
    boolean isLoadMore = false;
    int loadCount = 0;
    /**
     * noCall keeps the number from the last long press so the dialog button listeners can read it
     * after the long-click handler has returned.
     */
    String status = "", noCall = "";
    ArrayList<OfferNModel> offerNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the toolbar, filter button, list footer and long-press dialog, then starts the
        // first load with empty date, level and order defaults.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_search);
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());
        loadBannerAppLovin();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        empty = (TextView) findViewById(android.R.id.empty);
        trasnList = new ArrayList<JoiningReport.JoinModel>();
        appPref = new AppPreferance(JoiningReport.this);

        Toolbar t1 = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

        if (t1 != null) {
            setSupportActionBar(t1);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            t1.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        loadBannerAppLovin();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current filters so the filter screen opens pre-filled; order is sent
                // as a label, and onActivityResult maps it back to "1" or "2".
                Intent t1 = new Intent(JoiningReport.this, JoiningReport_Filter.class);

                t1.putExtra("refer_id", user_id);
                t1.putExtra("level", level);
                t1.putExtra("offer_type", offerName);
                t1.putExtra("from_date", fromDate);
                t1.putExtra("to_date", toDate);
                t1.putExtra("order_by", orderby.equalsIgnoreCase("1") ? "New" : "Old");

                startActivityForResult(t1, 2222);
            }
        });

        list = (ListView) findViewById(R.id.shop_search_result);
        // The button is added as a footer view, so it scrolls with the list and sits after the
        // last row.
        final Button btnLoadMore = new Button(this);
        btnLoadMore.setText("Load More");
        list.addFooterView(btnLoadMore);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd form, with its year, month (zero-based, as Calendar gives it)
        // and day kept in separate fields.
        formattedDate1 = formatter.format(c.getTime());
        selected_year = c.get(Calendar.YEAR);
        selected_month = c.get(Calendar.MONTH);
        selected_day = c.get(Calendar.DAY_OF_MONTH);

        // With no id chosen yet, the report is for the signed-in user's own id.
        if (user_id == null || TextUtils.isEmpty(user_id)) {
            user_id = appPref.getUsr_Id();
        }

        try {
            // The execute arguments are not read by doInBackground; the request uses the fields
            // set above.
            new ProcessJoining().execute(user_id, fromDate, toDate, level, offerName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the task starts so onPostExecute appends the page instead of
                // replacing the list.
                isLoadMore = true;
                // offset for the next page of results
                if (trasnList != null) {
                    // For example, with 20 rows shown the next request sends limit=21; with no
                    // list it sends 0.
                    loadCount = trasnList.size() + 1;
                } else {
                    loadCount = 0;
                }
                try {
                    new ProcessJoining().execute(user_id, fromDate, toDate, level, offerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Only a footer and no header is added, so a row's position equals its index in trasnList.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // the number is taken from the part after the first ':' of the join date text
                noCall = "+" + trasnList.get(position).getJoindate().split(":")[1];

                // The join date text must contain a ':' or the split index above throws before
                // this dialog is built.
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(JoiningReport.this);
                // Setting Dialog Title
                alertDialog1.setTitle("Contact Info")

                        .setMessage("Contact: " + noCall)
                        .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {

                                    // ACTION_CALL dials immediately instead of opening the dialer;
                                    // if the call permission is missing, startActivity throws and
                                    // the exception is caught here.
                                    Intent dialCall = new Intent(Intent.ACTION_CALL);
                                    dialCall.setData(Uri.parse("tel:" + noCall));
                                    startActivity(dialCall);
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                            }
                        })

                        .setNegativeButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system insert-contact screen with the phone field
                                // pre-filled.
                                Intent intent = new Intent(Intent.ACTION_INSERT);
                                intent.putExtra(ContactsContract.Intents.Insert.PHONE, noCall);
                                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                                startActivity(intent);
                            }
                        })

                        .setNeutralButton("Send SMS", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed first, then the number is handed to
                                // sendWhatsApp.
                                dialog.dismiss();
                                sendWhatsApp(noCall);

                            }
                        });

                // Showing Alert Message
                alertDialog1.create().show();


                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen triggers a reload; cancelling leaves the
        // list and filters as they were.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                loadCount = 0;
                user_id = data.getStringExtra("refer_id");
                // Any order label other than "New" maps to "2", oldest first.
                orderby = data.getStringExtra("order_by").equalsIgnoreCase("New") ? "1" : "2";
                fromDate = data.getStringExtra("from_date");
                toDate = data.getStringExtra("to_date");
                level = data.getStringExtra("level");
                offer_id = data.getStringExtra("offer_id");
                level_id = data.getStringExtra("level_id");
                loadCount = 0;
                // An empty or missing refer id falls back to the signed-in user, as in onCreate.
                if (user_id == null || user_id.length() <= 0) {
                    user_id = appPref.getUsr_Id();
                }

                try {
                    // loadCount is 0 and isLoadMore is not set, so the reply replaces the list
                    // with its first page.
                    new ProcessJoining().execute(user_id, fromDate, toDate, level, offerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Maps a level label to the number sent to the server, for example "Level 3" gives "3"; the
     * empty default and any other text give "", leaving the level parameter blank.
     */
    public String getLevelID(String level) {
        switch (level) {


            case "Level 0":
                return "0";
            case "Level 1":
                return "1";
            case "Level 2":
                return "2";
            case "Level 3":
                return "3";
            case "Level 4":
                return "4";
            case "Level 5":
                return "5";
            case "Level 6":
                return "6";
            case "Level 7":
                return "7";
            default:
                return "";
        }

    }

    /**
     * Strips '+' and separators from the number, adds a fixed suffix, and looks for a contacts
     * data row whose number equals that string. If found, it opens that row's data URI. Any
     * exception, including an empty cursor when no row matches, falls through to launching an
     * explicit conversation component with the same string in a "jid" extra.
     */
    private void sendWhatsApp(String phone) {
        try {
            String number = PhoneNumberUtils.stripSeparators(phone.replace("+", "")) + "@s.whatsapp.net";
            // The cursor is only closed on the success path, after startActivity.
            Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data._ID}, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{number}, null);
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/" + id)));
            cursor.close();
        } catch (Exception er) {
            er.printStackTrace();
            try {
                String number = PhoneNumberUtils.stripSeparators(phone.replace("+", "")) + "@s.whatsapp.net";
                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.putExtra("jid", number);
                startActivity(sendIntent);
            } catch (Exception er1) {
                er1.printStackTrace();
            }
        }
    }

    /**
     * Holds a row's five text views; it is stored as the row view's tag so recycled rows can reuse
     * it.
     */
    static class ViewHolder {
        TextView mName;
        TextView mDate;
        TextView mRank;
        TextView mMobile;
        TextView mAmount;

    }

    /**
     * Shows a blocking progress dialog, fetches one page in the background, and hands the parsed
     * rows to the UI thread.
     */
    protected class ProcessJoining extends AsyncTask<String, Void, List<JoinModel>> {
        /**
         * Set in doInBackground and read in onPostExecute, so a failed fetch leaves the shown list
         * untouched instead of replacing it with an empty one.
         */
        boolean failed = false;

        MyProgressDialog prog = new MyProgressDialog(JoiningReport.this);

        @Override
        protected List<JoinModel> doInBackground(String... params) {

            // Returned even on failure; onPostExecute ignores it when failed is set.
            List<JoiningReport.JoinModel> tran = new ArrayList<JoinModel>();

            // Any failure while posting or parsing is caught here and marks the task failed, so
            // onPostExecute keeps the list already shown.
            try {
                String contents = "";
                String reRes = "", res = "";

                // myid is always the signed-in user, while findbyid is the id being reported on;
                // both, like the other values, are joined into the string without escaping.
                String reqs = "method=joiningcheck&myid=" + appPref.getUsr_Id() + "&findbyid=" + user_id + "&fromdate=" + fromDate + "&todate=" + toDate + "&level=" + getLevelID(level) + "&orderby=" + orderby + "&limit=" + String.valueOf(loadCount);

                String renc = ReVEncode.reEnc(reqs);
                Log.d("revq", "method=joiningcheck&limit=" + String.valueOf(loadCount));

                // The order of calls matters: AES keeps its key and result between calls, so the
                // send key must be set before encrypt, the encrypted text read right after, and
                // the receive key set before decrypting the reply.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(renc.trim());
                reRes = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(reRes.trim());

                res = ReVEncode.reDecode(AES.getDecryptedString());

                Log.e("resResponse_trans", String.valueOf(res.length()) + "_");


                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser parser = parserFactory.newPullParser();
                parser.setInput(new StringReader(res));
                int eventType = parser.getEventType();
                JoinModel bean = null;
                // Each Table element becomes one JoinModel; its child elements fill the fields on
                // their end tags.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String eltName = null;

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            eltName = parser.getName();

                            if ("Table".equalsIgnoreCase(eltName)) {
                                bean = new JoinModel();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            // Holds the most recent text seen, which the next field end tag
                            // assigns, so an element with no text of its own gets the last text
                            // read before it.
                            contents = parser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            eltName = parser.getName();

                            // A field end tag before any Table start leaves bean null; the
                            // resulting exception is caught below and marks the task failed.
                            if ("Table".equalsIgnoreCase(eltName)) {
                                tran.add(bean);
                            } else if (parser.getName().equalsIgnoreCase("name")) {
                                bean.setName(contents);
                            } else if (parser.getName().equalsIgnoreCase("sponserid")) {
                                bean.setSponserid(contents);
                            } else if (parser.getName().equalsIgnoreCase("joindate")) {
                                bean.setJoindate(contents);
                            } else if (parser.getName().equalsIgnoreCase("rank")) {
                                bean.setRank(contents);
                            } else if (parser.getName().equalsIgnoreCase("mobile")) {
                                bean.setMobile(contents);
                            } else if (parser.getName().equalsIgnoreCase("status")) {
                                bean.setStatus(contents);
                            } else if (parser.getName().equalsIgnoreCase("amount")) {
                                bean.setAmount(contents);
                            }

                            break;
                    }
                    eventType = parser.next();
                }

            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return tran;
        }


        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Getting Data...\nPlease wait");
                prog.show();
                // Not cancelable, so the user cannot dismiss it while a request is running.
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<JoinModel> result) {

            try {
                if (prog != null && prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the list stays as it was, and isLoadMore is reset so the next full load
            // replaces rather than appends.
            if (failed) {
                isLoadMore = false;
                Toast.makeText(JoiningReport.this, "Could not load transactions. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Appending goes through the adapter, which shares its list with trasnList, so both
            // see the new rows.
            if (isLoadMore) {
                transAdapter.addList(result);
                isLoadMore = false;
            } else {
                // A full load rebinds a new adapter to the returned list, which resets the scroll
                // position.
                trasnList = new ArrayList<>();
                trasnList = result;
                transAdapter = new TransAdapter(trasnList);
                list.setAdapter(transAdapter);
            }

            // The empty view is attached and shown only when the adapter has no rows; otherwise it
            // is hidden.
            if (transAdapter.getCount() == 0) {
                list.setEmptyView(empty);
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }


        }

    }

    /**
     * One joining row parsed from the XML; every field starts as "" so an element missing from the
     * reply shows as blank text. It defines no equals or hashCode, so instances compare by
     * reference.
     */
    private class JoinModel {

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String name = "";

        public String sponserid = "";

        public String getSponserid() {
            return sponserid;
        }

        public void setSponserid(String sponserid) {
            this.sponserid = sponserid;
        }

        public String referid = "";

        public String getReferid() {
            return referid;
        }

        public void setReferid(String referid) {
            this.referid = referid;
        }

        public String joindate = "";

        public String getJoindate() {
            return joindate;
        }

        public void setJoindate(String joindate) {
            this.joindate = joindate;
        }

        public String rank = "";

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String mobile = "";

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String status = "";

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String amount = "";

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }

    private class TransAdapter extends BaseAdapter {

        /**
         * After construction this is the caller's list itself, not a copy, so changes through
         * either reference are shared.
         */
        List<JoinModel> beanlist = new ArrayList<JoinModel>();

        private final LayoutInflater inflater;

        public TransAdapter(List<JoinModel> trasnList) {
            this.beanlist = trasnList;
            inflater = LayoutInflater.from(JoiningReport.this);
        }

        @Override
        public int getCount() {
            // The footer button is not counted here; ListView adds it separately.
            return beanlist.size();
        }

        @Override
        public JoinModel getItem(int position) {
            return beanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        public void addList(List<JoinModel> moreBeanlist) {
            // notifyDataSetChanged makes the ListView redraw with the appended rows.
            beanlist.addAll(moreBeanlist);
            notifyDataSetChanged();
        }

        /**
         * Since JoinModel compares by reference, only repeats of the same object are dropped, and
         * the result follows HashSet iteration order rather than list order.
         */
        public ArrayList<JoinModel> removeDuplicates(List<JoinModel> list) {
            Set<JoinModel> set = new HashSet<>();
            set.addAll(list);
            ArrayList<JoinModel> list_set = new ArrayList<JoinModel>(set);
            return list_set;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its holder as a tag; a new row is inflated and given
            // a fresh holder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.joining_content, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            }


            // The views are looked up again on every call, so the holder always points at this
            // row's views.
            holder.mDate = (TextView) convertView.findViewById(R.id.join_date);
            holder.mName = (TextView) convertView.findViewById(R.id.join_name);
            holder.mAmount = (TextView) convertView.findViewById(R.id.join_amount);
            holder.mRank = (TextView) convertView.findViewById(R.id.join_rank);
            holder.mMobile = (TextView) convertView.findViewById(R.id.join_mobile);

            holder.mName.setText(beanlist.get(position).getName());
            holder.mMobile.setText(beanlist.get(position).getMobile());
            holder.mDate.setText(beanlist.get(position).getJoindate());
            holder.mAmount.setText(beanlist.get(position).getAmount());

            // A rank of "1" (any case) shows "Credit" in one fixed color; every other value,
            // including "", shows "Debit" in another.
            if (beanlist.get(position).getRank().equalsIgnoreCase("1")) {
                holder.mRank.setText("Credit");
                holder.mRank.setTextColor(Color.parseColor("#4E9258"));
            } else {
                holder.mRank.setText("Debit");
                holder.mRank.setTextColor(Color.parseColor("#E55451"));
            }


            return convertView;
        }

    }
}
