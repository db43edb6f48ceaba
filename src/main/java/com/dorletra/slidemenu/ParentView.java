/*
 * Shows a list of ParentModel entries fetched from the server, followed by one entry built from
 * the signed-in user's stored preferences. onCreate sets up the toolbar and a RecyclerView, then
 * starts ProcessData only when a connection is available. ProcessData encodes and encrypts a
 * getParentnew query, posts it, decrypts and decodes the reply, and parses it into parentModelList
 * on the background thread. onPostExecute then appends the user's own entry and attaches a
 * ParentViewAda. parentModelList is shared state: saveContact reads it when the write-contacts
 * permission result arrives.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.ParentViewAda;
import com.dorletra.datamodel.ParentModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParentView extends AppCompatActivity{

    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView offer_parent_grid;
    ParentViewAda mAdapter;
    List<ParentModel> parentModelList;
    AppPreferance appPreferance;
    /**
     * Request code matched in onRequestPermissionsResult; only a result with this code leads to
     * saveContact.
     */
    private static final int MY_WRITECONTECT_PERMISSION = 81;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);;
        setContentView(R.layout.parentview);

        // The toolbar id comes from an R class in another package than the layout's R. The null
        // check lets the screen work with a layout that has no toolbar.
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

        if (toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Routes the navigation icon to onBackPressed, so "up" behaves exactly like the back
            // key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        appPreferance = new AppPreferance(this);
        offer_parent_grid = (RecyclerView)findViewById(R.id.offer_parent_grid);
        // improve performance if you know that changes in content
        // do not change the size of the RecyclerView
        offer_parent_grid.setHasFixedSize(true);



        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);

        offer_parent_grid.setLayoutManager(mLayoutManager);

        // Without a connection no task runs, so no adapter is set and not even the user's own row
        // appears, since that row is added only in onPostExecute.
        if (HelperMethod.isConnectingToInternet(this))
            new ProcessData().execute();
        else
            HelperMethod.showNoConnDialog(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_WRITECONTECT_PERMISSION: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the first entry is read; only the first permission's result is
                // considered.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    saveContact(parentModelList);

                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected class ProcessData extends AsyncTask<String, Void, String> {

        /**
         * Built together with the task object, which onCreate creates on the UI thread.
         */
        MyProgressDialog prog = new MyProgressDialog(ParentView.this);

        @Override
        protected void onPreExecute() {

            try {

                prog.setMessage("Loading...\nPlease wait");
                prog.show();
                // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // A new list is created on each run, so results from an earlier run are replaced
            // rather than added to.
            parentModelList = new ArrayList<>();

            String UserId = appPreferance.getUsr_Id();
            String response = "", revResult = null, revQuery = null;

            try {
                // The query carries the user id and stored IMEI and passes through ReVEncode.reEnc
                // before encryption. AES is used through static calls, so setKey must come before
                // each encrypt or decrypt. Encrypting uses the encrypt key and decrypting the
                // reply uses the separate decrypt key, followed by reDecode.
                revQuery = ReVEncode.reEnc("method=getParentnew&uniqueid="+UserId+"&imei="+appPreferance.getUsr_imei_no());
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());

                // Logs the query after decoding it back with reDecode.
                Log.d("revq", ReVEncode.reDecode(revQuery));

                response = Http_Post.executeHttpPost(GlobalVariable.getUrl(),AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(response.trim());

                revResult = ReVEncode.reDecode(AES.getDecryptedString());
                System.out.println("NETWORK : " +revResult);

                // text keeps the latest TEXT event, and each closing field tag copies it into the
                // current model. Example: <getParent><id>5</id><nam>A</nam></getParent> creates a
                // model at the opening getParent, sets id "5" at </id> and name "A" at </nam>, and
                // adds the model at </getParent>.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(revResult));
                ParentModel parentModel = null;
                String text = "";
                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // getName is null for TEXT and document events; tagname is dereferenced only
                    // in the START_TAG and END_TAG branches.
                    String tagname = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            if (tagname.equalsIgnoreCase("getParent")) {
                                parentModel = new ParentModel();

                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:

                            if (tagname.equalsIgnoreCase("getParent")) {
                                parentModelList.add(parentModel);
                            } else if (xpp.getName().equalsIgnoreCase("id")) {
                                parentModel.setId(text);
                            } else if (xpp.getName().equalsIgnoreCase("nam")) {
                                parentModel.setName(text);
                            } else if (xpp.getName().equalsIgnoreCase("mobile")) {
                                parentModel.setNumber(text);
                            } else if (xpp.getName().equalsIgnoreCase("rank")) {
                                parentModel.setRank(text);
                            }

                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (Exception e) {
                // Network, decryption and parse failures are printed and swallowed. Models already
                // added before the failure stay in parentModelList.
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads parentModelList directly.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                // The user's own entry comes from preferences, marked with parent "no", and is
                // appended after all parsed server entries.
                ParentModel parentModel = new ParentModel();
                parentModel.setId(appPreferance.getUsr_Id());
                parentModel.setName(appPreferance.getUsrName());
                parentModel.setNumber(appPreferance.getUserMobile());
                parentModel.setRank(appPreferance.getUsrRank());
                parentModel.setParent("no");

                parentModelList.add(parentModel);
                mAdapter = new ParentViewAda(parentModelList, ParentView.this);
                offer_parent_grid.setAdapter(mAdapter);

            } catch (Exception e) {
                // Any failure while dismissing or binding is only printed, leaving the list
                // without an adapter.
                e.printStackTrace();
            }
        }
    }
    /**
     * Needs a focused view in the activity, since the window token is taken from getCurrentFocus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * For each model, inserts a person through the legacy Contacts.People provider with the
     * model's name as name and label. It then adds a mobile phone row with the same number under
     * that person.
     */
    public void saveContact(List<ParentModel> parentModelList) {

        for (ParentModel parentModel : parentModelList) {

            ContentValues values = new ContentValues();
            values.put(Contacts.People.NUMBER, parentModel.getNumber());
            values.put(Contacts.People.TYPE, CommonDataKinds.Phone.TYPE_CUSTOM);
            values.put(Contacts.People.LABEL, parentModel.getName());
            values.put(Contacts.People.NAME, parentModel.getName());
            Uri dataUri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);

            // dataUri is the new person's URI returned by the first insert; the phone row goes
            // into its Phones subdirectory.
            Uri updateUri = Uri.withAppendedPath(dataUri, Contacts.People.Phones.CONTENT_DIRECTORY);
            // values is reused, so it is cleared and the second insert carries only type and
            // number.
            values.clear();

            values.put(Contacts.People.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
            values.put(Contacts.People.NUMBER, parentModel.getNumber());
            getContentResolver().insert(updateUri, values);

        }

    }

}
