/*
 * Lets a signed-in user file a support ticket. The screen loads ticket types from the server, then
 * loads the questions for the chosen type. Picking a listed question shows its stored answers in a
 * dimmed popup, and picking "Other" reveals the free-text form, screenshot picker and submit
 * button. onCreate starts a token request, whose result is saved in preferences, and the type
 * request in parallel; choosing a type fires the question request, and submit sends a multipart
 * request carrying the saved token. All requests share one lazily built client and one progress
 * dialog, and the spinner handlers pass the selected type, question and answers through fields.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
 * The activity itself handles clicks for the submit and view-ticket buttons through onClick, while
 * the photo button and the toolbar use their own listeners.
 */
public class CreateTicketBackup extends Base_Activity implements View.OnClickListener {

    /**
     * Request code handed to startActivityForResult; onActivityResult only takes a picked image
     * when the returned request code equals it.
     */
    private int GALLERY = 1;
    /**
     * Built on first use by whichever network method runs first, then reused by every later
     * request.
     */
    private MyApiEndpointInterface client;
    private Datamodel_result datamodel_result;
    /**
     * User id read from preferences; shown on screen and sent as the UniqueId part of the ticket.
     */
    String s_refer_id;
    private String s_type;
    /**
     * Id of the selected ticket type, passed to the question request.
     */
    private String s_ticket_id;
    /**
     * Holds the same id as s_ticket_id and is sent as the TicketTypeId part on submit.
     */
    private String s_type_id;
    private String s_detail;
    /**
     * Text of the last picked question, read by show_pop_window for the popup title.
     */
    private String s_question;
    /**
     * The three answers of the last picked listed question, joined in the popup body.
     */
    private String s_ans;
    private String s_ans_2;
    private String s_ans_3;
    ProgressDialog progressDialog;
    /**
     * Text parts of the multipart ticket request, rebuilt on every submit.
     */
    RequestBody TicketType, TicketTypeId, TicketDetail, TicketAttachmentPath, UniqueId;
    /**
     * Content URI of the picked gallery image; while it is null, submit sends an empty file part.
     */
    Uri uri;
    ArrayAdapter<String> adapter;
    AppPreferance appPrefs;
    ArrayList<Datamodel_ticket_type> ticket_type = new ArrayList<Datamodel_ticket_type>();
    /**
     * Type names in server order; they back the type spinner, are cached as JSON in preferences
     * and are handed to TicketList.
     */
    ArrayList<String> datamodel_type_lists = new ArrayList<String>();
    /**
     * Questions for the selected type, replaced by each question response, with an "Other" entry
     * appended at the end.
     */
    ArrayList<Datamodel_TicketQuestion> ticketQuestion_list = new ArrayList<Datamodel_TicketQuestion>();
    private TextView tv_name, tv_refer_id, tv_select_query_type, tv_help;
    TextView tv_generate_ticket;
    private Toolbar toolbar;
    private Button btn_select_photo, btn_submit, btn_view_ticket;
    private EditText et_description;
    private LinearLayout ll_screenshot;
    private ImageView iv_image;
    Spinner spnr_type, spnr_question_type;
    /**
     * Guard for the question spinner: false right after a type is picked, so the automatic first
     * selection only arms it, then true so later picks act.
     */
    private boolean shouldOpenSpinner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tickt);
        appPrefs = new AppPreferance(this);


        toolbar = findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onBackPressed();
                }
            });

        }

        // Filled before the views are found so it can be shown in tv_refer_id below.
        s_refer_id = appPrefs.getUsr_Id().toString();
        String name = appPrefs.getUsrName();

        ll_screenshot = findViewById(R.id.ll_screenshot);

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
        tv_name.setText(name);
        btn_view_ticket = findViewById(R.id.btn_view_ticket);
        btn_view_ticket.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });

        // Both requests start at once and share one progress dialog, so whichever answers first
        // hides it; the token is only stored and is read later at submit time.
        GetAccessToken(appPrefs.getUsr_Id());
        get_Query_list();


    }


    /**
     * One-item chooser: index 0 opens the gallery picker, and no other index exists.
     */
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
        // ACTION_PICK over the external images collection returns the picked image's content URI
        // in the result intent.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is Activity.RESULT_CANCELED, so backing out of the picker keeps any earlier photo and
        // uri.
        if(resultCode == 0){
            return;
        }else {
            if (requestCode == GALLERY) {
                if (data != null) {
                    // Keeps the URI for the submit step and shows a preview, making the image view
                    // visible.
                    uri = data.getData();
                    iv_image.setImageURI(uri);
                    iv_image.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
            }
        }

    }

    /**
     * Copies the description into s_detail and fails unless the trimmed text is longer than 50
     * characters: 50 characters fail, 51 pass. On failure only the field error is set.
     */
    public Boolean Validate() {
        boolean result = true;
        s_detail = et_description.getText().toString();
        if (TextUtils.isEmpty(s_detail) || s_detail.trim().length() <= 50) {
            et_description.setError("Details is Empty Or Cannot be less then 50 !!");
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_submit:
                if (Validate()) {

                    // The type name is read from the spinner at tap time, and s_type_id was set by
                    // the same spinner's listener when that item was picked.
                    s_type = spnr_type.getSelectedItem().toString();
                    showDialog();
                    if (client == null) {
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                    }
                    // Millisecond time used only to give each uploaded file its own name.
                    Calendar c = Calendar.getInstance();
                    final MultipartBody.Part fileToUpload;
                    // With a photo, the part is named uploaded_file and its file name is built
                    // from the refer id and the time, so refer id 42 at time 123456 gives
                    // Img_42_123456.jpg. Without a photo, an empty part with an empty name keeps
                    // the same request shape.
                    if (uri != null) {
                        File file = FileUtils.getFile(this, uri);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                        fileToUpload = MultipartBody.Part.createFormData("uploaded_file", "Img_" + appPrefs.getRefer_id() + "_" + c.getTimeInMillis() + ".jpg", requestBody);
                    } else {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), "");
                        fileToUpload = MultipartBody.Part.createFormData("uploaded_file", "", requestBody);
                    }
                    UniqueId = RequestBody.create(MediaType.parse("text/plain"), s_refer_id);
                    TicketType = RequestBody.create(MediaType.parse("text/plain"), s_type);
                    TicketTypeId = RequestBody.create(MediaType.parse("text/plain"), s_type_id);
                    TicketDetail = RequestBody.create(MediaType.parse("text/plain"), s_detail);
                    // The attachment path is always sent empty; the image travels only as the file
                    // part.
                    TicketAttachmentPath = RequestBody.create(MediaType.parse("text/plain"), "");

                    // Uses whatever token GetAccessToken has stored by the time of the tap,
                    // prefixed with the scheme word.
                    String access_token = "bearer " + appPrefs.getUserToken();
                    client.Create_ticket(access_token, UniqueId, TicketType, TicketTypeId, TicketDetail, TicketAttachmentPath, fileToUpload).enqueue(new Callback<Datamodel_result>() {
                        @Override
                        public void onResponse(Call<Datamodel_result> call, final Response<Datamodel_result> response) {
                            hideProgressDialog();
                            datamodel_result = response.body();

                            // Code 1 means the ticket was created, and OK clears the form and
                            // opens TicketList. A null body or code 0 shows a generic retry
                            // message, and any other code only closes the progress dialog.
                            if (datamodel_result != null && datamodel_result.getCode().equalsIgnoreCase("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketBackup.this);
                                builder.setMessage(datamodel_result.getResult());
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Clears the form before moving on so the text and preview
                                        // are not kept on return.
                                        et_description.setText("");
                                        iv_image.setImageDrawable(null);
                                        Intent i = new Intent(CreateTicketBackup.this, TicketList.class);
                                        startActivity(i);
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();

                            } else if (datamodel_result == null || datamodel_result.getCode().equalsIgnoreCase("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketBackup.this);
                                builder.setMessage("Something went wrong Please Try Again ");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        et_description.setText("");
                                        iv_image.setImageDrawable(null);
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                        }

                        @Override
                        public void onFailure(Call<Datamodel_result> call, Throwable t) {
                            hideProgressDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketBackup.this);
                            builder.setMessage("Something problem Try Again.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    et_description.setText("");
                                    iv_image.setImageDrawable(null);
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });

                }
                break;
            case R.id.btn_view_ticket:
                Intent in = new Intent(CreateTicketBackup.this, TicketList.class);
                // Hands over the loaded type names so TicketList needs no request of its own; the
                // list is empty if the type request has not returned yet.
                in.putStringArrayListExtra("ticket_type", datamodel_type_lists);
                startActivity(in);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the toolbar home item is handled here; other items go to the superclass.
        if (itemId !=  android.R.id.home)
            return super.onOptionsItemSelected(item);

        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The toolbar arrow, the home menu item and the system back button all end up here and
        // close the activity.
        finish();
    }

    /**
     * Requests the ticket types with a fixed key, then fills the name list, caches it and wires
     * the type spinner, whose selection drives the question request.
     */
    private void get_Query_list() {
        showDialog();
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        client.Get_Ticket_type("ticketType").enqueue(new Callback<ArrayList<Datamodel_ticket_type>>() {
            @Override
            public void onResponse(Call<ArrayList<Datamodel_ticket_type>> call, Response<ArrayList<Datamodel_ticket_type>> response) {
                hideProgressDialog();
                ArrayList<Datamodel_ticket_type> datamodel_ticket_type = response.body();
                // The response becomes the list that the spinner listener indexes by position, so
                // names and ids stay aligned entry by entry.
                ticket_type = datamodel_ticket_type;

                if (ticket_type != null) {
                    for (int i = 0; i < ticket_type.size(); i++) {
                        // The name list is only filled here, and this method is called once from
                        // onCreate.
                        datamodel_type_lists.add(ticket_type.get(i).getType_name());
                    }
                    // Mode 0 is MODE_PRIVATE. commit writes at once, before the spinner is set up.
                    SharedPreferences sp = getSharedPreferences("PREFS", 0);
                    SharedPreferences.Editor spe = sp.edit();
                    Gson gson = new Gson();
                    String jsonText = gson.toJson(datamodel_type_lists);
                    spe.putString("ticket_list", jsonText);
                    spe.commit();
                    ArrayAdapter<String> spinerAdapter = new ArrayAdapter<String>(CreateTicketBackup.this, android.R.layout.simple_spinner_dropdown_item, datamodel_type_lists);
                    spinerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnr_type.setAdapter(spinerAdapter);
                    // Setting the adapter makes the spinner report its first item, so this
                    // listener also runs once without a tap and loads that type's questions.
                    spnr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            s_type_id = ticket_type.get(position).getId();
                            s_ticket_id = ticket_type.get(position).getId();
                            // Resets the question-spinner guard before the new question list
                            // arrives.
                            shouldOpenSpinner = false;
                            // Hides the free-text form until "Other" is selected from the new
                            // question list.
                            et_description.setVisibility(View.GONE);
                            ll_screenshot.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                            // Hides the free-text form and then loads the questions for the chosen
                            // type.
                            get_Questionlist();


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(CreateTicketBackup.this, "Nothing", Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }

            @Override
            public void onFailure(Call<ArrayList<Datamodel_ticket_type>> call, Throwable t) {
                hideProgressDialog();
                // Logs the failure before the shared alert is shown.
                Log.d("Test", t.toString());
                HelperMethod.showAlertDialog(CreateTicketBackup.this);
            }
        });
    }

    /**
     * Loads the questions for s_ticket_id, appends "Other" and rebinds the question spinner. The
     * guard shouldOpenSpinner decides whether a selection opens an answer popup, reveals the form,
     * or only arms the spinner.
     */
    private void get_Questionlist() {
        showDialog();
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        client.Get_Questionlist(s_ticket_id).enqueue(new Callback<ArrayList<Datamodel_TicketQuestion>>() {
            @Override
            public void onResponse(Call<ArrayList<Datamodel_TicketQuestion>> call, Response<ArrayList<Datamodel_TicketQuestion>> response) {
                hideProgressDialog();
                ArrayList<Datamodel_TicketQuestion> datamodel_ticket_question = response.body();
                // The response list is modified in place by the append below and then read by
                // position in the listener.
                ticketQuestion_list = datamodel_ticket_question;

                if (ticketQuestion_list != null) {

                    ArrayList<String> datamodel_type_lists_ques = new ArrayList<>();

                        // The appended entry is built from its text alone, so it has no answers;
                        // an empty server list leaves it as the only item.
                        Datamodel_TicketQuestion other = new Datamodel_TicketQuestion("Other");
                        ticketQuestion_list.add(other);
                        for (int i = 0; i < ticketQuestion_list.size(); i++) {
                            datamodel_type_lists_ques.add(ticketQuestion_list.get(i).getQuestion());
                        }
                        adapter = new ArrayAdapter<String>(CreateTicketBackup.this, android.R.layout.simple_spinner_dropdown_item, datamodel_type_lists_ques);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting a new adapter makes the spinner select position 0 again, which
                        // is the automatic selection the guard absorbs.
                        spnr_question_type.setAdapter(adapter);
                        spnr_question_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                Log.d("dev_user", "shouldShow: " + shouldOpenSpinner);
                                    // Positions match because the adapter list was built from this
                                    // same list in order.
                                    s_question = ticketQuestion_list.get(position).getQuestion();
                                    // the first selection after the adapter is set is automatic and only arms the spinner,
                                    // unless "Other" is the only item, in which case the form is shown at once
                                    if (shouldOpenSpinner) {
                                        // For server questions A and B the list is A, B, Other.
                                        // The automatic pick of A only arms the guard, a later
                                        // pick of B opens the popup with B's answers, and a pick
                                        // of Other reveals the form.
                                        if (s_question.equalsIgnoreCase("Other")) {
                                            et_description.setVisibility(View.VISIBLE);
                                            ll_screenshot.setVisibility(View.VISIBLE);
                                            btn_submit.setVisibility(View.VISIBLE);
                                        } else {
                                            s_ans = ticketQuestion_list.get(position).getAnswer();
                                            s_ans_2 = ticketQuestion_list.get(position).getAnswer2();
                                            s_ans_3 = ticketQuestion_list.get(position).getAnswer3();
                                            et_description.setVisibility(View.GONE);
                                            ll_screenshot.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.GONE);
                                            // Clears the preview image while the form is hidden
                                            // for a listed question.
                                            iv_image.setImageDrawable(null);
                                            show_pop_window(view);
                                        }
                                    } else {
                                        shouldOpenSpinner = true;
                                        if (ticketQuestion_list.size() == 1 && s_question.equalsIgnoreCase("Other")) {
                                            et_description.setVisibility(View.VISIBLE);
                                            ll_screenshot.setVisibility(View.VISIBLE);
                                            btn_submit.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    Toast.makeText(CreateTicketBackup.this, "Nothing Question", Toast.LENGTH_SHORT).show();
                                }
                            });

                } else {
                   // A null body shows the shared alert, and the question spinner keeps whatever
                   // adapter it had before.
                   HelperMethod.showAlertDialog(CreateTicketBackup.this);
               }


            }

            @Override
            public void onFailure(Call<ArrayList<Datamodel_TicketQuestion>> call, Throwable t) {
                hideProgressDialog();
                // Only a network failure gets here; the progress dialog is closed first.
                HelperMethod.showAlertDialog(CreateTicketBackup.this);
            }
        });
    }

    /**
     * Shows s_question and the three stored answers in a popup centered on the main layout, dims
     * the screen behind it, and closes it on any touch inside it.
     */
    public void  show_pop_window(View v){
        // get a reference to the already created main layout

        LinearLayout mainLayout = findViewById(R.id.activity_main_layout);



        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the wrap-content values given
        // to PopupWindow.
        View popupView = inflater.inflate(R.layout.pop_up_window, null);

        TextView tv_ques = popupView.findViewById(R.id.tv_question);
        TextView tv_ans = popupView.findViewById(R.id.tv_answers);


        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        tv_ques.setText(s_question);
        // The three answers are separated by blank lines in a single text view.
        tv_ans.setText(s_ans+"\n\n"+s_ans_2+"\n\n"+s_ans_3);
        // Called after showAtLocation because dimming edits the popup window's layout parameters,
        // which exist only once the popup is shown.
        dimBehind(popupWindow);
        // dismiss the popup window when touched
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                // Consuming the touch means a tap on the content only dismisses the popup.
                return true;
            }
        });

    }

    /**
     * Finds the view at the top of the popup's window, whose layout params are the window's
     * WindowManager.LayoutParams, and asks the window manager to dim what lies behind it. Its
     * depth depends on the background and the API level. With no background, that view is the
     * content itself before 23 and its parent from 23. A background adds one more level.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // dimAmount runs from 0, no dimming, to 1, fully black, so 0.8 leaves the screen behind
        // faintly visible.
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
    }
    /**
     * Asks for a token with grant type password. On success with a non-empty token, the token is
     * stored in preferences for the submit request. A failure only closes the progress dialog.
     */
    private void GetAccessToken(String refer_id) {
        showDialog();
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        // The body is a form-style string built from the stored user id and IMEI, an empty
        // password and device key, and a fixed type value.
        client.getToken("password", "username=" + appPrefs.getUsr_Id() + "&imei=" + appPrefs.getUsr_imei_no() + "&password=&devicekey=" + "" + "&type=" + "champ").enqueue(new Callback<Token>() {


            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                hideProgressDialog();
                final Token token = response.body();
                if (token != null) {
                    String access_token = response.body().getAccess_token();
                    if (!TextUtils.isEmpty(access_token)) {
                        appPrefs.setUserToken(access_token);
                    }
                }

            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {

                hideProgressDialog();
            }
        });
    }

    /**
     * Creates the dialog once and then reuses it. It is not cancelable, so the user waits for the
     * reply, and a call while it is already showing does nothing, so overlapping requests share
     * it.
     */
    private void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(CreateTicketBackup.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog exists or it is already hidden, which lets each callback call it
     * unconditionally.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
