/*
 * Runs a support-ticket screen: at start it asks the server for an access token and for the list
 * of ticket types, and it fills a type spinner with the type names. Choosing a type hides the form
 * and loads that type's questions into a second spinner, with a "Select Question" entry placed
 * first and an "Other" entry placed last. Choosing a real question shows its answers in a dimmed
 * popup, while choosing "Other" shows the description field, the screenshot picker and the submit
 * button. Submit checks the description and posts a multipart ticket with the stored bearer token.
 * All calls reuse one lazily built client and one shared progress dialog, and listeners pass data
 * through fields such as s_type_id, s_question and the answer strings.
 */
package com.dorletra.activity.ticket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.activity.ticket.Datamodel.Datamodel_TicketQuestion;
import com.dorletra.activity.ticket.Datamodel.Datamodel_ticket_type;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.dorletra.util.Token;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for btn_view_ticket and btn_submit itself. The photo button and the toolbar each
 * use their own listeners.
 */
public class CreateTicket extends Base_Activity implements View.OnClickListener {


    AppPreferance appPrefs;
    ProgressDialog progressDialog;
    private LinearLayout ll_screenshot,ll_question;
    Spinner  spnr_type, spnr_question_type;
    private EditText et_description;
    private ImageView iv_image;
    private Button btn_view_ticket, btn_select_photo, btn_submit;
    private TextView tv_refer_id, tv_name, tv_select_query_type, tv_help;
    TextView tv_generate_ticket;

    String s_refer_id;
    Uri uri;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    private int GALLERY = 1;
    private Toolbar toolbar;

    /**
     * Filled by the spinner listeners and by Validate, then read later by the submit handler and
     * the popup. s_type_id and s_ticket_id always hold the same id.
     */
    private String s_type, s_type_id, s_detail, s_ticket_id,s_question,s_ans,s_ans_2,s_ans_3;

    private MyApiEndpointInterface client;
    private Datamodel_result datamodel_result;

    /**
     * Server ticket types. Index i matches position i in spnr_type because the names are added in
     * the same order.
     */
    ArrayList<Datamodel_ticket_type> ticket_type = new ArrayList<>();
    /**
     * Type names appended by get_Query_list. They are passed to TicketList and also saved to
     * SharedPreferences.
     */
    ArrayList<String> datamodel_type_lists = new ArrayList<>();
    /**
     * Questions for the chosen type, with the two added entries. Its indices match spinner
     * positions.
     */
    ArrayList<Datamodel_TicketQuestion> ticketQuestion_list = new ArrayList<>();

    /**
     * Text form parts of the multipart ticket request, rebuilt on each submit.
     */
    RequestBody UniqueId, TicketType, TicketTypeId, TicketDetail, TicketAttachmentPath;
    ArrayAdapter<String> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_tickt);

        // Must exist before the code below reads the user id, the name and the token.
        appPrefs = new AppPreferance(this);
        toolbar = findViewById(champ.cash.com.R.id.toolbar);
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
        loadBannerAppLovin();
        InterstitialAdsShowcase.initAppLovin(CreateTicket.this);


        s_refer_id = appPrefs.getUsr_Id().toString();
        String s_name = appPrefs.getUsrName();

        ll_screenshot = findViewById(R.id.ll_screenshot);
       ll_question = findViewById(R.id.ll_question);
        tv_select_query_type = findViewById(R.id.tv_select_query_type);
        tv_generate_ticket = findViewById(R.id.tv_generate_ticket);
        tv_name = findViewById(R.id.tv_name);
        tv_refer_id = findViewById(R.id.tv_refer_id);
        et_description = findViewById(R.id.et_description);
        btn_select_photo = findViewById(R.id.btnSelectPhoto);
        btn_submit = findViewById(R.id.btn_submit);
        iv_image = findViewById(R.id.iv_image);
        spnr_type = findViewById(R.id.spnr_type);
        spnr_question_type = findViewById(R.id.spnr_question);

        tv_refer_id.setText(s_refer_id);
        tv_name.setText(s_name);

        btn_view_ticket = (Button) findViewById(R.id.btn_view_ticket);
        btn_view_ticket.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        // Both requests run at the same time and share one progress dialog, so the first response
        // to arrive dismisses it.
        GetAccessToken(appPrefs.getUsr_Id());
        // Setting the type adapter in the response fires a first selection for position 0, so
        // questions for the first type load without user action.
        get_Query_list();

    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery"
        };
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list has only one item, so index 0 is the only case.
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        // The result comes back to onActivityResult with request code GALLERY.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier uri and preview unchanged.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                // Kept in a field so that submit can attach the image. A null data intent leaves
                // the old uri in place.
                uri = data.getData();
                iv_image.setImageURI(uri);
                iv_image.setVisibility(View.VISIBLE);
            }
        }
    }
/// For Validation
    public Boolean Validate() {
        // Also stores the untrimmed text in s_detail, which submit sends. The trimmed length must
        // be at least 51: 50 characters fail and 51 pass. Blank text fails as well.
        boolean valid = true;
        s_detail = et_description.getText().toString();
        if (TextUtils.isEmpty(s_detail)||s_detail.trim().length()<=50) {
            et_description.setError("Details is Empty Or Cannot be less then 50 !!");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the type names loaded so far, which is an empty list if the type request has
            // not answered yet.
            case R.id.btn_view_ticket:
                Intent intent = new Intent(CreateTicket.this, TicketList.class);
                intent.putStringArrayListExtra("ticket_type", datamodel_type_lists);
                CreateTicket.this.startActivity(intent);
                break;
            case R.id.btn_submit:
                if (Validate()) {
                    // s_type_id is not read here. It comes from the type spinner's listener.
                    s_type = spnr_type.getSelectedItem().toString();
                    showDialog();
                    if (client == null) {
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                    }
                    MultipartBody.Part body;
                    Calendar calendar = Calendar.getInstance();
                    // With an image, the part is named like Img_<refer id>_<millis>.jpg, for
                    // example Img_42_1700000000000.jpg. The millis come from the Calendar created
                    // above.
                    if (uri != null) {
                        File file = FileUtils.getFile(this, uri);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        body = MultipartBody.Part.createFormData("uploaded_file", "Img_" + appPrefs.getRefer_id() + "_" + calendar.getTimeInMillis() + ".jpg", requestFile);
                    } else {
                        // With no image, an empty part with an empty file name is still built, so
                        // Create_ticket always receives a body argument.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), "");
                        body = MultipartBody.Part.createFormData("uploaded_file", "", requestFile);
                    }

                    UniqueId = RequestBody.create(MediaType.parse("text/plain"), s_refer_id);
                    TicketType = RequestBody.create(MediaType.parse("text/plain"), s_type);
                    TicketTypeId = RequestBody.create(MediaType.parse("text/plain"), s_type_id);
                    TicketDetail = RequestBody.create(MediaType.parse("text/plain"), s_detail);
                    TicketAttachmentPath = RequestBody.create(MediaType.parse("text/plain"), "");

                    // The token was stored by GetAccessToken. If that request failed or has not
                    // answered yet, whatever token is already in preferences is sent.
                    String token = "bearer " + appPrefs.getUserToken();
                    Call<Datamodel_result> call = client.Create_ticket(token, UniqueId, TicketType, TicketTypeId, TicketDetail, TicketAttachmentPath, body);
                    call.enqueue(new Callback<Datamodel_result>() {
                        @Override
                        public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                            hideProgressDialog();
                            datamodel_result = response.body();
                            // Code "1" means success. OK clears the form and opens the ticket
                            // list.
                            if (datamodel_result != null && datamodel_result.getCode().equalsIgnoreCase("1")) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateTicket.this);
                                dialogBuilder.setMessage(datamodel_result.getResult());
                                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        et_description.setText("");
                                        iv_image.setImageDrawable(null);
                                        uri = null;
                                        Intent intent = new Intent(CreateTicket.this, TicketList.class);
                                        CreateTicket.this.startActivity(intent);
                                    }
                                });
                                AlertDialog b = dialogBuilder.create();
                                b.show();
                            } else if (datamodel_result == null || datamodel_result.getCode().equalsIgnoreCase("0")) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateTicket.this);
                                dialogBuilder.setMessage("Something went wrong Please Try Again ");
                                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        et_description.setText("");
                                        iv_image.setImageDrawable(null);
                                        uri = null;
                                    }
                                });
                                AlertDialog b = dialogBuilder.create();
                                b.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Datamodel_result> call, Throwable t) {
                            hideProgressDialog();
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateTicket.this);
                            dialogBuilder.setMessage("Something problem Try Again.");
                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    et_description.setText("");
                                    iv_image.setImageDrawable(null);
                                    uri = null;
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.show();
                        }
                    });

                }
                break;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Called once from onCreate. Type names are appended and never cleared, so a second call would
     * list them twice.
     */
    private void get_Query_list() {
        showDialog();
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        Call<ArrayList<Datamodel_ticket_type>> call = client.Get_Ticket_type("ticketType");
        call.enqueue(new Callback<ArrayList<Datamodel_ticket_type>>() {
            @Override
            public void onResponse(Call<ArrayList<Datamodel_ticket_type>> call, Response<ArrayList<Datamodel_ticket_type>> response) {
                hideProgressDialog();
                ticket_type = response.body();
                if (ticket_type != null) {
                    for (int i = 0; i < ticket_type.size(); i++) {
                        datamodel_type_lists.add(ticket_type.get(i).getType_name());
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                    // Saved as a JSON array of names under "ticket_list" in the "PREFS" file.
                    // commit writes synchronously on the main thread.
                    editor.putString("ticket_list", new Gson().toJson(datamodel_type_lists));
                    editor.commit();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(CreateTicket.this, android.R.layout.simple_spinner_dropdown_item, datamodel_type_lists);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnr_type.setAdapter(adapter);
                    spnr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view1, int position, long id) {

                            // position indexes ticket_type directly, which works because the
                            // adapter is built from names in the same order.
                            s_type_id = ticket_type.get(position).getId();
                            s_ticket_id = ticket_type.get(position).getId();
                            // The form stays hidden until "Other" is chosen in the question
                            // spinner.
                            et_description.setVisibility(View.GONE);
                            ll_screenshot.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                            ll_question.setVisibility(View.VISIBLE);
                            get_Questionlist();

                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(CreateTicket.this, "Nothing", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Datamodel_ticket_type>> call, Throwable t) {
                hideProgressDialog();
                Log.d("Test", t.toString());
                HelperMethod.showAlertDialog(CreateTicket.this);
            }
        });

    }
    // The first selection event fires when the adapter is set; it is skipped
    private boolean shouldOpenSpinner = false;
    /**
     * Loads questions for s_ticket_id, so the type listener must set that field before calling
     * this method.
     */
    private void get_Questionlist() {
        showDialog();
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }

        Call<ArrayList<Datamodel_TicketQuestion>> call = client.Get_Questionlist(s_ticket_id);
        call.enqueue(new Callback<ArrayList<Datamodel_TicketQuestion>>() {
            @Override
            public void onResponse(Call<ArrayList<Datamodel_TicketQuestion>> call, Response<ArrayList<Datamodel_TicketQuestion>> response) {
                hideProgressDialog();
                ticketQuestion_list = response.body();
                if (ticketQuestion_list != null) {

                    ArrayList<String> s_question_list = new ArrayList<>();
                    Datamodel_TicketQuestion other = new Datamodel_TicketQuestion("Other");
                    // Example: three questions from the server give five entries. Position 0 is
                    // "Select Question", positions 1 to 3 are the server questions, and position 4
                    // is "Other".
                    ticketQuestion_list.add(other);
                    Datamodel_TicketQuestion selectQues = new Datamodel_TicketQuestion("Select Question");
                    ticketQuestion_list.add(0, selectQues);
                    for (int i = 0; i < ticketQuestion_list.size(); i++) {
                        s_question_list.add(ticketQuestion_list.get(i).getQuestion());
                    }
                    adapter = new ArrayAdapter<>(CreateTicket.this, android.R.layout.simple_spinner_dropdown_item, s_question_list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter fires a selection for position 0. That first event only
                    // flips shouldOpenSpinner, and the flag is never cleared here, so later
                    // adapters are not skipped.
                    spnr_question_type.setAdapter(adapter);
                    spnr_question_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view1, int position, long id) {

                            Log.d("devuser", "shouldShow: " + shouldOpenSpinner);

                             // Entries are told apart by their text, case-insensitively, not by
                             // position.
                             s_question = ticketQuestion_list.get(position).getQuestion();
                            if(shouldOpenSpinner){
                               if (s_question.equalsIgnoreCase(("Other"))){
                                    et_description.setVisibility(View.VISIBLE);
                                    ll_screenshot.setVisibility(View.VISIBLE);
                                    btn_submit.setVisibility(View.VISIBLE);
                                } else if(s_question.equalsIgnoreCase("Select Question")){
                                    et_description.setVisibility(View.GONE);
                                    ll_screenshot.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.GONE);
                                   Toast.makeText(CreateTicket.this, "Please Select Question", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // Stored in fields for show_pop_window, which reads them
                                    // instead of taking parameters.
                                    s_ans = ticketQuestion_list.get(position).getAnswer();
                                    s_ans_2 = ticketQuestion_list.get(position).getAnswer2();
                                    s_ans_3 = ticketQuestion_list.get(position).getAnswer3();
                                    et_description.setVisibility(View.GONE);
                                    ll_screenshot.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.GONE);
                                    // Clears any chosen image, since a question answered by the
                                    // popup does not take a ticket.
                                    iv_image.setImageDrawable(null);
                                    uri = null;
                                    show_pop_window(view1);
                                }
                            }
                            else
                                shouldOpenSpinner = true;
                        }
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(CreateTicket.this, "Nothing Question", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {

                    // A null body gives the same alert as a network failure.
                    HelperMethod.showAlertDialog(CreateTicket.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Datamodel_TicketQuestion>> call, Throwable t) {
                hideProgressDialog();
                HelperMethod.showAlertDialog(CreateTicket.this);
            }
        });

    }

    public void show_pop_window(View v) {

        // The popup is centred on this root layout. The passed view is not used for placement.
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.activity_main_layout);
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_up_window, null);
        TextView tv_det = popupView.findViewById(R.id.tv_question);
        TextView tv_ans = popupView.findViewById(R.id.tv_answers);

        // The last argument makes the popup focusable, so it takes input until it is dismissed.
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(viewGroup, Gravity.CENTER, 0, 0);
        tv_det.setText(s_question);
        // A null second answer turns both the second and third answers into " ". A null third
        // answer alone turns only that one into " ". This avoids the literal text "null" appearing
        // in the joined string.
        if(s_ans_2!=null){
            if(s_ans_3==null){
                s_ans_3=" ";
            }
        }
        else if(s_ans_2==null){
            s_ans_2=" ";
            s_ans_3=" ";
        }
        // Html.fromHtml treats the \n separators as ordinary whitespace, so line breaks only
        // appear if the answers carry HTML markup.
        tv_ans.setText(Html.fromHtml(s_ans+"\n"+"\n"+s_ans_2+"\n"+"\n"+s_ans_3));
        dimBehind(popupWindow);
        // Any touch on the popup content closes it.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }

        });

    }

    /**
     * Dims the screen behind a popup that is already showing. It must run after showAtLocation,
     * because the container view and its window layout params only exist then.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container;
        // The view holding the window's WindowManager.LayoutParams is the content view itself or
        // its first or second parent. The depth depends on whether the popup has a background and
        // whether the API level is 23 or higher.
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23){
                container= (View) popupWindow.getContentView().getParent();
            }
            else{
                container= popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23)
            {
                container= (View) popupWindow.getContentView().getParent().getParent();
            }
            else
            {
                container= (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Ranges from 0 (no dim) to 1 (fully dark). The value 0.8 darkens most of the screen.
        p.dimAmount = 0.8f;
        // Re-applies the changed params to the existing popup window.
        wm.updateViewLayout(container, p);
    }

    private void GetAccessToken(final String s) {
        showDialog();
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        // The password grant carries a form-style string holding the user id and IMEI, with the
        // password and device key left empty.
        Call<Token> call = client.getToken("password", "username=" + appPrefs.getUsr_Id() + "&imei=" + appPrefs.getUsr_imei_no() + "&password=&devicekey=&type=champ");
        call.enqueue(new Callback<Token>() {
            public void onResponse(Call<Token> call, Response<Token> response) {
                hideProgressDialog();
                if (response.body() != null) {
                    String access_token = response.body().getAccess_token();
                    // The stored token is replaced only by a non-empty one. On failure or an empty
                    // reply, the earlier token stays in use.
                    if (!TextUtils.isEmpty(access_token)) {
                        appPrefs.setUserToken(access_token.toString());
                    }
                }
            }

            public void onFailure(Call<Token> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. It cannot be cancelled, so only
     * hideProgressDialog closes it.
     */
    private void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden, so overlapping
        // callbacks may each call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
