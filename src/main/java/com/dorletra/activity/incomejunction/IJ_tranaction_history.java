/*
 * Lists the user's Income Junction transactions page by page, under a filter. The filter fields,
 * the paging counter and isLoadMore are shared state. The floating button sends the fields to
 * IncomeJ_SFilter, and onActivityResult writes the returned values back, resets paging and
 * reloads. The Load More button advances loadCount and reloads in append mode. load() starts
 * ProcessIJTrans, which builds the request from those fields in the background and parses the XML
 * reply into IJ_TransDetailModel rows. Back on the UI thread it replaces or extends transList,
 * then notifies IJTransAdapter.
 */
package com.dorletra.activity.incomejunction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.datamodel.IJ_TransDetailModel;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.CryptoHelper;

/**
 * Income Junction transaction history: activations and referral credits, one page at a time.
 * The floating button opens IncomeJ_SFilter (role, refer id, sort order, country, wallet type,
 * date range, credit/debit); Load More fetches the next page.
 */
public class IJ_tranaction_history extends Base_Activity {

    /**
     * Lets onActivityResult tell the filter screen's result apart from any other.
     */
    private static final int REQUEST_FILTER = 777;

    RecyclerView rv_ij_trans;
    TextView tv_ij_trans_empty;
    Button btn_ij_trans_load_more;
    FloatingActionButton fab;

    AppPreferance appPreferance;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    List<IJ_TransDetailModel> transList = new ArrayList<>();
    IJTransAdapter adapter;

    /**
     * Current filter, read by the request builder and sent to the filter screen. Empty strings
     * mean no value; sortBy starts as "New", which is sent as orderby=1.
     */
    String referId = "", sortBy = "New", fromDate = "", toDate = "", level = "", walletType = "", countryId = "", activeType = "";
    /**
     * isLoadMore is true only between a Load More tap and the end of its request, and it decides
     * whether rows are appended. loadCount is sent as the limit parameter and is 0 for a fresh
     * list.
     */
    boolean isLoadMore = false;
    int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij_trans_history_list);
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        appPreferance = new AppPreferance(this);

        rv_ij_trans = (RecyclerView) findViewById(R.id.rv_ij_trans);
        tv_ij_trans_empty = (TextView) findViewById(R.id.tv_ij_trans_empty);
        btn_ij_trans_load_more = (Button) findViewById(R.id.btn_ij_trans_load_more);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_ij_trans.setLayoutManager(linearLayoutManager);
        rv_ij_trans.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        adapter = new IJTransAdapter(transList);
        rv_ij_trans.setAdapter(adapter);
        loadBannerAppLovin();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IncomeJ_SFilter reads every one of these extras.
                Intent filter = new Intent(IJ_tranaction_history.this, IncomeJ_SFilter.class);
                filter.putExtra("searchid", referId);
                filter.putExtra("searchsortby", sortBy);
                filter.putExtra("searchfromdate", fromDate);
                filter.putExtra("searchtodate", toDate);
                filter.putExtra("searchlevel", level);
                filter.putExtra("searchwallettype", walletType);
                filter.putExtra("searchcountry", countryId);
                filter.putExtra("active_type", activeType);
                startActivityForResult(filter, REQUEST_FILTER);
            }
        });

        btn_ij_trans_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = true;
                // The offset is one past the rows shown: with 20 rows listed, limit=21 is sent.
                loadCount = transList.size() + 1;
                load();
            }
        });

        // First load: loadCount 0 and isLoadMore false, so the result fills the empty list.
        load();
    }

    private void load() {
        if (HelperMethod.isConnectingToInternet(this)) {
            // The user id travels as params[0]; the filter fields are read from the activity when
            // the task runs.
            new ProcessIJTrans().execute(appPreferance.getUsr_Id());
        } else {
            // Cleared here because no task will run to reset it.
            isLoadMore = false;
            HelperMethod.showNoConnDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen or missing data leaves both the filter and the list untouched.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // Paging is reset so the filtered result replaces the current list from the first row.
            loadCount = 0;
            isLoadMore = false;
            // nonNull matters: the request builder calls equalsIgnoreCase on level, sortBy and
            // walletType, which would throw on null. A null joined into the request would also
            // become the text "null".
            referId = nonNull(data.getStringExtra("searchid"));
            sortBy = nonNull(data.getStringExtra("searchsortby"));
            fromDate = nonNull(data.getStringExtra("searchfromdate"));
            toDate = nonNull(data.getStringExtra("searchtodate"));
            level = nonNull(data.getStringExtra("searchlevel"));
            walletType = nonNull(data.getStringExtra("searchwallettype"));
            countryId = nonNull(data.getStringExtra("searchcountry"));
            activeType = nonNull(data.getStringExtra("active_type"));
            load();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * params[0] is the user id. Posts ij_trans_history on the new channel; one ijtrans element per
     * transaction. findbyid is the filter's refer id (empty = own), level the role label without
     * spaces ("Level3", "Activator"; "" for all), orderby 1 new / 2 old.
     */
    protected class ProcessIJTrans extends AsyncTask<String, Void, List<IJ_TransDetailModel>> {
        /**
         * Built when the task is created on the UI thread, shown before the request and dismissed
         * after it.
         */
        MyProgressDialog prog = new MyProgressDialog(IJ_tranaction_history.this);

        @Override
        protected void onPreExecute() {
            // A failure to show the dialog is only logged; the request still runs.
            try {
                prog.setMessage("Getting Data...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<IJ_TransDetailModel> doInBackground(String... params) {
            List<IJ_TransDetailModel> list = new ArrayList<>();
            try {
                // Worked values: level "Level 3" is sent as Level3 and "All Roles" as empty.
                // sortBy "Old" gives orderby=2 and any other value gives 1. walletType "All" is
                // sent empty. The other fields go in as they are.
                String sendPost = "method=ij_trans_history&uniqueid=" + params[0]
                        + "&findbyid=" + referId
                        + "&level=" + (level.equalsIgnoreCase("All Roles") ? "" : level.replace(" ", ""))
                        + "&orderby=" + (sortBy.equalsIgnoreCase("Old") ? "2" : "1")
                        + "&country=" + countryId
                        + "&wallettype=" + (walletType.equalsIgnoreCase("All") ? "" : walletType)
                        + "&type=" + activeType
                        + "&fromdate=" + fromDate + "&todate=" + toDate
                        + "&limit=" + loadCount + "&output=xml";

                // The body goes through CryptoHelper.encrypt before posting to
                // GlobalVariable.getNewUrl(), and the reply goes through CryptoHelper.decrypt. Any
                // exception on this path, including a null reply reaching trim, ends in the catch
                // below with a null result.
                String resResponse = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), CryptoHelper.encrypt(sendPost)));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // Trimmed because XML parsers reject any characters before an XML declaration.
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                IJ_TransDetailModel row = null;
                String text = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for TEXT events, so tagName is compared only in the tag
                    // branches.
                    String tagName = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Each ijtrans start opens a new row; any other start tag only resets
                            // text.
                            if (tagName.equalsIgnoreCase("ijtrans")) {
                                row = new IJ_TransDetailModel();
                            }
                            // Reset on every start tag so an empty element, such as an empty
                            // amount, stores "" instead of the previous element's text.
                            text = "";
                            break;
                        case XmlPullParser.TEXT:
                            // Holds the last text seen; the setter at the matching end tag takes
                            // it.
                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing ijtrans hands the row to the list. Fields that arrive after
                            // it, while row is null, are skipped by the next branch.
                            if (tagName.equalsIgnoreCase("ijtrans")) {
                                if (row != null) {
                                    list.add(row);
                                }
                                row = null;
                            } else if (row == null) {
                                // Leaves only the switch; the parser still advances below.
                                break;
                            } else if (tagName.equalsIgnoreCase("roll")) {
                                row.setRoll(text);
                            } else if (tagName.equalsIgnoreCase("id_activated")) {
                                row.setId_activated(text);
                            } else if (tagName.equalsIgnoreCase("name_activated")) {
                                row.setName_activated(text);
                            } else if (tagName.equalsIgnoreCase("mobile_activated")) {
                                row.setMobile_activated(text);
                            } else if (tagName.equalsIgnoreCase("amount")) {
                                row.setAmount(text);
                            } else if (tagName.equalsIgnoreCase("id_refferal")) {
                                row.setId_refferal(text);
                            } else if (tagName.equalsIgnoreCase("name_refferal")) {
                                row.setName_refferal(text);
                            } else if (tagName.equalsIgnoreCase("mobile_refferal")) {
                                row.setMobile_refferal(text);
                            } else if (tagName.equalsIgnoreCase("wallettype")) {
                                row.setWalletType(text);
                            } else if (tagName.equalsIgnoreCase("country")) {
                                row.setCountry(text);
                            } else if (tagName.equalsIgnoreCase("trans_id")) {
                                row.setTrans_id(text);
                            } else if (tagName.equalsIgnoreCase("type")) {
                                // This is the text the adapter compares with "Debit" to pick the
                                // sign.
                                row.setType(text);
                            } else if (tagName.equalsIgnoreCase("date")) {
                                row.setDate(text);
                            }
                            break;
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e1) {
                // Handled like every other failure: a null result tells onPostExecute the load
                // failed.
                e1.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // An empty list means a reply with no ijtrans elements, which onPostExecute treats as
            // success, not failure.
            return list;
        }

        @Override
        protected void onPostExecute(List<IJ_TransDetailModel> result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the rows already shown stay. isLoadMore is cleared so the next load
            // replaces the list unless Load More sets it again.
            if (result == null) {
                isLoadMore = false;
                Toast.makeText(IJ_tranaction_history.this, "Unable to load transactions. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Replace or append: after a filter change the list is cleared first; after Load More
            // the new page follows the old rows.
            if (!isLoadMore) {
                transList.clear();
            }
            isLoadMore = false;
            transList.addAll(result);
            adapter.notifyDataSetChanged();
            // The empty notice shows only when no rows are listed at all, so an empty extra page
            // keeps the earlier rows on screen.
            tv_ij_trans_empty.setVisibility(transList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One row per transaction: who was activated (or referred), the amount signed and coloured by
     * type, the wallet and the date.
     */
    private class IJTransAdapter extends RecyclerView.Adapter<IJTransAdapter.ViewHolder> {
        /**
         * The same object as transList, so the activity's changes appear after
         * notifyDataSetChanged.
         */
        List<IJ_TransDetailModel> rows;

        IJTransAdapter(List<IJ_TransDetailModel> rows) {
            this.rows = rows;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ij_trans_history_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            IJ_TransDetailModel row = rows.get(position);
            String name = row.getName_activated();
            String id = row.getId_activated();
            // Falls back to the referral name and id as a pair, so name and id always come from
            // the same side. An empty name_activated with referral name N and id 12 shows "N
            // (12)".
            if (name == null || name.isEmpty()) {
                name = row.getName_refferal();
                id = row.getId_refferal();
            }
            // A null name shows as empty, and the id part is left out when the id is null or
            // empty.
            holder.tv_ij_trans_name.setText((name == null ? "" : name) + (id == null || id.isEmpty() ? "" : " (" + id + ")"));
            holder.tv_ij_trans_role.setText(row.getRoll());
            holder.tv_ij_trans_wallet.setText(row.getWalletType());
            holder.tv_ij_trans_date.setText(row.getDate());
            String amount = row.getAmount() == null ? "" : row.getAmount();
            // Only a type equal to Debit, ignoring case, gets a minus and the debit colour; any
            // other type, null included, gets a plus. Both branches set the colour, so a recycled
            // row never keeps the previous row's colour.
            if ("Debit".equalsIgnoreCase(row.getType())) {
                holder.tv_ij_trans_amount.setText("-" + amount);
                holder.tv_ij_trans_amount.setTextColor(Color.parseColor("#E55451"));
            } else {
                holder.tv_ij_trans_amount.setText("+" + amount);
                holder.tv_ij_trans_amount.setTextColor(Color.parseColor("#4E9258"));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /**
         * Looks up the five text views once per inflated row, so binding only sets text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_ij_trans_name, tv_ij_trans_role, tv_ij_trans_wallet, tv_ij_trans_date, tv_ij_trans_amount;

            ViewHolder(View itemView) {
                super(itemView);
                tv_ij_trans_name = (TextView) itemView.findViewById(R.id.tv_ij_trans_name);
                tv_ij_trans_role = (TextView) itemView.findViewById(R.id.tv_ij_trans_role);
                tv_ij_trans_wallet = (TextView) itemView.findViewById(R.id.tv_ij_trans_wallet);
                tv_ij_trans_date = (TextView) itemView.findViewById(R.id.tv_ij_trans_date);
                tv_ij_trans_amount = (TextView) itemView.findViewById(R.id.tv_ij_trans_amount);
            }
        }
    }
}
