/*
 * Shows the signed-in user's shop upline as a list: onCreate sets up the RecyclerView with an
 * empty adapter and, when online, starts ProcessData. ProcessData encodes and encrypts a
 * getshopupline request, posts it, decrypts the XML reply and parses each myshop element into a
 * ParentModel. On the UI thread it then appends the user's own entry from preferences and installs
 * a fresh adapter over the rebuilt list. saveContact can copy that same list into the device
 * contacts once the permission result arrives.
 */
package com.dorletra.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Contacts;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.MyshopUplinerViewAda;
import com.dorletra.datamodel.ParentModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.util.AppConstant;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyShopUplinerViewActivity extends AppCompatActivity {
    AppPreferance appPreferance;


    RecyclerView offer_parent_grid;
    /**
     * Replaced (not cleared) by ProcessData, so any adapter built before the load finishes still
     * points at the old empty list.
     */
    List<ParentModel> parentModelList;
    MyshopUplinerViewAda mAdapter;


    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Request code matched in onRequestPermissionsResult to decide whether to write contacts.
     */
    private static final int MY_WRITECONTECT_PERMISSION = 81;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parentview);
        final Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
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

        appPreferance = new AppPreferance(MyShopUplinerViewActivity.this);
        offer_parent_grid = (RecyclerView) findViewById(R.id.offer_parent_grid);
        parentModelList = new ArrayList<ParentModel>();
        mLayoutManager = new LinearLayoutManager(MyShopUplinerViewActivity.this);
        offer_parent_grid.setLayoutManager(mLayoutManager);
        // Starts with an empty list so the screen shows nothing until onPostExecute swaps in a new
        // adapter.
        mAdapter = new MyshopUplinerViewAda(parentModelList, MyShopUplinerViewActivity.this);
        offer_parent_grid.setAdapter(mAdapter);
        // Without a connection no request is made and the list stays empty, not even showing the
        // user's own entry.
        if (HelperMethod.isConnectingToInternet(MyShopUplinerViewActivity.this)) {
            new ProcessData().execute();
        } else {
            HelperMethod.showNoConnDialog(MyShopUplinerViewActivity.this);
        }

    }

    /**
     * The progress dialog is created with the task and shown before the request, then dismissed in
     * onPostExecute.
     */
    protected class ProcessData extends AsyncTask<String, Void, String> {
        MyProgressDialog prog = new MyProgressDialog(MyShopUplinerViewActivity.this);
        List<ParentModel> dummy;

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
            String v = "";

            dummy = new ArrayList<ParentModel>();

            // A new list is assigned here, on the background thread; onPostExecute relies on this
            // field and builds a new adapter for it.
            parentModelList = new ArrayList<ParentModel>();
            String id = appPreferance.getUsr_Id();
            // this account is served the upline of a different id
            if (id.equalsIgnoreCase("116907")) {
                id = "41328";
            }
            try {
                String req = "method=getshopupline&uniqueid="
                        + id
                        + "&imei=" + appPreferance.getUsr_imei_no();
                // The plain query is first passed through ReVEncode, then AES-encrypted with the
                // encrypt key; AES keeps its key and result as shared state, so setKey, encrypt
                // and getEncryptedString must run in this order.
                req = ReVEncode.reEnc(req);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(req.trim());
                Log.d("revq", ReVEncode.reDecode(req));
                String xmlString = Http_Post
                        .executeHttpPost(
                                AppConstant.BASE_URL + "myshop.aspx",
                                AES.getEncryptedString());
                // The reply is undone in reverse order: AES with the decrypt key, then
                // ReVEncode.reDecode, giving the XML text parsed below.
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(xmlString.trim());
                v = AES.getDecryptedString();
                v = ReVEncode.reDecode(v);
                ParentModel shopParent = null;
                System.out.println("NETWORK : " + v);
                String tester = "";
                String text = "";

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(v));
                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // getName is null on TEXT events; the TEXT case never reads tester, so only
                    // tag events use it.
                    tester = xpp.getName();

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Each myshop start tag begins a new model that the following child
                            // end tags fill.
                            if (tester.equalsIgnoreCase("myshop")) {
                                shopParent = new ParentModel();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            // Keeps only the most recent text so the next child end tag can store
                            // it; e.g. <myshop><id>5</id><name>A</name></myshop> yields one model
                            // with id 5 and name A, added when </myshop> is reached.
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            // Closing myshop appends the filled model; closing id, name, mobile or
                            // rank copies the last text into that field, and any other tag is
                            // ignored.
                            if (tester.equalsIgnoreCase("myshop")) {
                                parentModelList.add(shopParent);
                            } else if (xpp.getName().equalsIgnoreCase("id")) {
                                shopParent.setId(text);
                            } else if (xpp.getName().equalsIgnoreCase("name")) {
                                shopParent.setName(text);
                            } else if (xpp.getName().equalsIgnoreCase("mobile")) {
                                shopParent.setNumber(text);
                            } else if (xpp.getName().equalsIgnoreCase("rank")) {
                                shopParent.setRank(text);
                            }
                            break;

                        default:
                            break;
                    }
                    eventType = xpp.next();

                }

            } catch (Exception e) {
                // A network, decryption or parse failure is only logged; models parsed before the
                // failure stay in the list and onPostExecute still runs.
                e.printStackTrace();
            }
            // The result is always null; onPostExecute ignores its argument and reads
            // parentModelList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // The user's own entry, built from saved preferences and marked with parent "no",
                // is added after all upline entries, so it is always the last row.
                ParentModel pa = new ParentModel();

                pa.setId(appPreferance.getUsr_Id());
                pa.setName(appPreferance.getUsrName());
                pa.setNumber(appPreferance.getUserMobile());
                pa.setRank(appPreferance.getUsrRank());
                pa.setParent("no");
                parentModelList.add(pa);
                // A new adapter is needed because parentModelList now refers to the list built in
                // doInBackground.
                mAdapter = new MyshopUplinerViewAda(parentModelList, MyShopUplinerViewActivity.this);
                offer_parent_grid.setAdapter(mAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_WRITECONTECT_PERMISSION:
                // Only a granted first result triggers the export; a denial or empty result does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Exports every loaded entry, including the user's own entry when
                    // onPostExecute has already added it.
                    saveContact(parentModelList);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the focused view's window token, so some view must hold focus when this is called.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    public void saveContact(List<ParentModel> list) {
        for (ParentModel pm : list) {
            // Each entry costs two inserts: a person row carrying name, custom label and number,
            // then a mobile phone row under that person.
            ContentValues contentValues = new ContentValues();
            contentValues.put(Contacts.People.NUMBER, pm.getNumber());
            contentValues.put(Contacts.People.TYPE,
                    Contacts.People.Phones.TYPE_CUSTOM);
            contentValues.put(Contacts.People.LABEL,
                    pm.getName());
            contentValues.put(Contacts.People.NAME, pm.getName());

            Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI,
                    contentValues);

            // The phone row is attached by appending the phones directory to the Uri returned for
            // the new person.
            Uri phonesUri = Uri.withAppendedPath(uri,
                    Contacts.People.Phones.CONTENT_DIRECTORY);
            // Cleared so the phone insert carries only the mobile type and number, not the
            // person's name and label.
            contentValues.clear();

            contentValues.put(Contacts.People.TYPE,
                    Contacts.People.Phones.TYPE_MOBILE);
            contentValues.put(Contacts.People.NUMBER, pm.getNumber());

            getContentResolver().insert(phonesUri, contentValues);
        }

    }
}
