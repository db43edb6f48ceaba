/*
 * Lets a signed-in user raise a support ticket. It first loads ticket types from the server into
 * one spinner, then loads the questions for the chosen type into a second spinner. Picking a
 * listed question shows its stored answers in a dimmed popup. Picking the appended "Other" entry
 * reveals the description box, image picker and submit button. Submitting checks the description
 * length and posts a multipart request carrying the type, its id, the details and an optional
 * gallery image, authorized by a bearer token that is fetched when the view is created and kept in
 * app preferences. All network calls share one lazily built Retrofit client, and each UI callback
 * returns early once the fragment is no longer added.
 */
package com.dorletra.activity.fragments;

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
import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.activity.ticket.Datamodel.Datamodel_TicketQuestion;
import com.dorletra.activity.ticket.Datamodel.Datamodel_ticket_type;
import com.dorletra.activity.ticket.FileUtils;
import com.dorletra.activity.ticket.TicketList;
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
 * Fields carry state between the spinner callbacks, the gallery result and the submit click, so
 * the order in which the user acts decides what gets sent.
 */
public class Create_ticket extends Fragment implements View.OnClickListener {
    private EditText et_description;
    /**
     * Gallery image picked in onActivityResult; null means the ticket is sent without an
     * attachment. It is cleared after each result dialog and whenever a canned answer is shown.
     */
    Uri uri;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private int GALLERY = 1;
    /**
     * Multipart text parts, rebuilt from the current strings on every submit click.
     */
    RequestBody UniqueId;
    RequestBody TicketDetail;
    RequestBody TicketType;
    RequestBody TicketTypeId;
    RequestBody TicketAttachmentPath;
    /**
     * Replaced by the server's type list; its indices line up with datamodel_type_lists, so a type
     * spinner position indexes straight into it.
     */
    ArrayList<Datamodel_ticket_type> ticket_type = new ArrayList<>();
    private Button btn_select_photo, btn_submit, btn_view_ticket;
    private ImageView iv_image;
    Spinner spnr_type, spnr_question_type;
    ProgressDialog progressDialog;
    /**
     * Built on first use by whichever method runs first, then reused by all later requests.
     */
    private MyApiEndpointInterface client;
    private Toolbar toolbar;
    private Datamodel_result datamodel_result;
    private LinearLayout ll_screenshot,ll_question;
    private TextView tv_select_query_type, tv_name, tv_refer_id;
    TextView tv_generate_ticket;
    /**
     * s_type_id is set from the type spinner and sent on submit; s_detail is filled by Validate.
     */
    private String s_type, s_type_id, s_detail;
    private String s_question;
    private String s_ans;
    private String s_ans_2;
    private String s_ans_3;
    /**
     * Holds the same id as s_type_id and is the key sent when requesting the question list.
     */
    private String s_ticket_id;
    AppPreferance appPrefs;
    private TextView tv_help;
    /**
     * Type names in server order; they feed the type spinner, the saved JSON and the extra passed
     * to TicketList.
     */
    ArrayList<String> datamodel_type_lists = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Server questions plus two local entries: "Select Question" at index 0 and "Other" at the
     * end.
     */
    ArrayList<Datamodel_TicketQuestion> ticketQuestion_list = new ArrayList<>();
    /**
     * Set on the first question selection and never cleared afterwards.
     */
    private boolean shouldOpenSpinner = false;
/**
 * User id from preferences, shown on screen and sent as the ticket's unique id.
 */
String s_refer_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_create_ticket, container, false);
        appPrefs=new AppPreferance(getContext());
        // getUsr_Id() is called with toString(), so a null id would throw here before the view is
        // built.
        s_refer_id=appPrefs.getUsr_Id().toString();
        String username=appPrefs.getUsrName();
        ll_screenshot = (LinearLayout) rootView.findViewById(R.id.ll_screenshot);
        ll_question = (LinearLayout) rootView.findViewById(R.id.ll_question);
        tv_select_query_type = (TextView) rootView.findViewById(R.id.tv_select_query_type);
        tv_generate_ticket = (TextView) rootView.findViewById(R.id.tv_generate_ticket);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_refer_id = (TextView) rootView.findViewById(R.id.tv_refer_id);
        et_description = (EditText) rootView.findViewById(R.id.et_description);
        btn_select_photo = (Button) rootView.findViewById(R.id.btnSelectPhoto);
        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        iv_image = (ImageView) rootView.findViewById(R.id.iv_image);
        spnr_type = (Spinner) rootView.findViewById(R.id.spnr_type);
        spnr_question_type = (Spinner) rootView.findViewById(R.id.spnr_question);
        tv_refer_id.setText(s_refer_id);
        tv_name.setText(username);

        btn_view_ticket = (Button) rootView.findViewById(R.id.btn_view_ticket);
        btn_view_ticket.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });

        // Both requests start without waiting for each other, and either callback may arrive
        // first. Both call hideProgressDialog, so whichever answers first dismisses the wait
        // dialog that get_Query_list shows.
        GetAccessToken(appPrefs.getUsr_Id());
        get_Query_list();
        return rootView;
    }

    /**
     * Offers a single action, so only index 0 is handled in the click switch.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity());
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery"};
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

    /**
     * Opens the picker on external image storage; the chosen item comes back through
     * onActivityResult with request code GALLERY.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_CANCELED is the static Activity constant, read here through the activity
        // instance.
        if (resultCode == getActivity().RESULT_CANCELED) {
            return;
        }

        if (requestCode == GALLERY) {
            if (data != null) {

                uri = data.getData();
                iv_image.setImageURI(uri);
                iv_image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The trimmed text must be longer than 50 characters. For example, 50 letters fail, and 51
     * letters pass even when padded with spaces on either side. s_detail keeps the untrimmed text
     * for the request.
     */
    public Boolean Validate() {
        Boolean check = true;
        s_detail = et_description.getText().toString();
        if (TextUtils.isEmpty(s_detail) || s_detail.trim().length() <= 50) {
            et_description.setError("Details is Empty Or Cannot be less then 50 !!");
            check = false;
        }
        return check;
    }

    @Override
    public void onClick(View v) {
        // Submit validates and posts the ticket; view-ticket opens the ticket list. Any other id
        // falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.btn_submit:
                if (Validate()) {
                    // Reads whatever the type spinner currently shows; the type list must already
                    // be loaded, or getSelectedItem returns null.
                    s_type = spnr_type.getSelectedItem().toString();
                    if (client == null) {
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                    }
                    Calendar calendar = Calendar.getInstance();
                    MultipartBody.Part body = null;
                    // With an image, the file is sent under part name "uploaded_file" as
                    // "Img_<refer id>_<millis>.jpg". The refer id comes from
                    // appPrefs.getRefer_id(), not from s_refer_id.
                    if (uri != null) {
                        File file = FileUtils.getFile(getActivity(), uri);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        body = MultipartBody.Part.createFormData("uploaded_file", "Img_" + appPrefs.getRefer_id() + "_" + calendar.getTimeInMillis() + ".jpg", requestFile);

                    } else {
                        // Without an image, an empty part with an empty filename still fills the
                        // "uploaded_file" slot, so the endpoint always receives seven arguments.
                        RequestBody descriptionString = RequestBody.create(MediaType.parse("image/*"), "");
                        body = MultipartBody.Part.createFormData("uploaded_file", "", descriptionString);
                    }
                    // s_type_id comes from the last type selection; the attachment path part is
                    // always an empty string.
                    UniqueId = RequestBody.create(MediaType.parse("text/plain"), s_refer_id);
                    TicketType = RequestBody.create(MediaType.parse("text/plain"), s_type);
                    TicketTypeId = RequestBody.create(MediaType.parse("text/plain"), s_type_id);
                    TicketDetail = RequestBody.create(MediaType.parse("text/plain"), s_detail);
                    TicketAttachmentPath = RequestBody.create(MediaType.parse("text/plain"), "");

                    // The token is whatever GetAccessToken last stored in preferences, prefixed
                    // with "bearer ".
                    Call<Datamodel_result> call = client.Create_ticket("bearer " + appPrefs.getUserToken(), UniqueId, TicketType, TicketTypeId, TicketDetail, TicketAttachmentPath, body);
                    call.enqueue(new Callback<Datamodel_result>() {
                        @Override
                        public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                            hideProgressDialog();
                            // The response can arrive after the fragment is detached, when
                            // getContext() would be null and dialogs could not be built.
                            if (!isAdded()) {
                                return;
                            }
                            datamodel_result = response.body();
                            // Code "1" shows the server's message, and its OK button clears the
                            // form and opens TicketList. A null body or code "0" shows a generic
                            // error and only clears the form. Any other code shows nothing.
                            if (datamodel_result != null && datamodel_result.getCode().equalsIgnoreCase("1")) {
                                AlertDialog.Builder adb=new AlertDialog.Builder(getContext());
                                adb.setMessage(datamodel_result.getResult());
                                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        et_description.setText("");
                                        iv_image.setImageDrawable(null);
                                        uri = null;
                                        // This intent carries no ticket_type extra, unlike the one
                                        // built for the view-ticket button.
                                        Intent intent = new Intent(getContext(), TicketList.class);
                                        startActivity(intent);
                                    }});
                                adb.create().show();
                            } else if (datamodel_result == null || datamodel_result.getCode().equalsIgnoreCase("0")) {
                                AlertDialog.Builder adb=new AlertDialog.Builder(getContext());
                                adb.setMessage("Something went wrong Please Try Again ");
                                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        et_description.setText("");
                                        iv_image.setImageDrawable(null);
                                        uri = null;

                                    }});
                                adb.create().show();

                            }
                        }

                        @Override
                        public void onFailure(Call<Datamodel_result> call, Throwable t) {
                            hideProgressDialog();
                            if (!isAdded()) {
                                return;
                            }
                            AlertDialog.Builder adb=new AlertDialog.Builder(getContext());
                            adb.setMessage("Something problem Try Again.");
                            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    et_description.setText("");
                                    iv_image.setImageDrawable(null);
                                    uri = null;

                                }});
                            adb.create().show();
                        }
                    });
                }

                break;
            case R.id.btn_view_ticket:
                // Passes the type names loaded so far; the list is empty if the type request has
                // not yet answered.
                Intent intent = new Intent(getContext(), TicketList.class);
                intent.putStringArrayListExtra("ticket_type", datamodel_type_lists);
                startActivity(intent);
                break;

        }
    }

    /**
     * Fetches ticket types, fills the type spinner, and wires its selection to load that type's
     * questions. It shows the wait dialog that later callbacks dismiss.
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
                if (!isAdded()) {
                    return;
                }
                // A null body leaves the spinner without an adapter and does nothing else.
                ticket_type = response.body();
                if (ticket_type != null) {

                    datamodel_type_lists.clear();
                    for (int i = 0; i < ticket_type.size(); i++) {
                            datamodel_type_lists.add(ticket_type.get(i).getType_name());

                    }
                    // Saves the names as a JSON array under "ticket_list" in the "PREFS" file; for
                    // two types A and B that is ["A","B"]. commit() writes synchronously on the
                    // main thread.
                    SharedPreferences prefs = getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(datamodel_type_lists);
                    e.putString("ticket_list", json);
                    e.commit();
                    // Built on the same list object that was just refilled, so spinner positions
                    // match ticket_type indices.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, datamodel_type_lists);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnr_type.setAdapter(dataAdapter);
                    spnr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            s_type_id = ticket_type.get(i).getId();
                            s_ticket_id = ticket_type.get(i).getId();
                            et_description.setVisibility(View.GONE);
                            ll_screenshot.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                            ll_question.setVisibility(View.VISIBLE);
                            // Each call replaces the question adapter and listener, so the answers
                            // always belong to the latest type.
                            get_Questionlist();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                            Toast.makeText(getContext(), "Nothing", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<ArrayList<Datamodel_ticket_type>> call, Throwable t) {
                hideProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.d("Test", t.toString());
                HelperMethod.showAlertDialog(getActivity());
            }
        });


    }


    /**
     * Loads the questions for s_ticket_id. It does not show the wait dialog itself, but it hides
     * any dialog still showing.
     */
    private void get_Questionlist() {
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        Call<ArrayList<Datamodel_TicketQuestion>> call = client.Get_Questionlist(s_ticket_id);
        call.enqueue(new Callback<ArrayList<Datamodel_TicketQuestion>>() {
            @Override
            public void onResponse(Call<ArrayList<Datamodel_TicketQuestion>> call, Response<ArrayList<Datamodel_TicketQuestion>> response) {
                hideProgressDialog();
                if (!isAdded()) {
                    return;
                }
                // Example: if the server returns three questions, the list becomes five entries,
                // with "Select Question" at 0, the server questions at 1 to 3, and "Other" at 4.
                // Spinner positions map to these indices.
                ticketQuestion_list = response.body();
                if (ticketQuestion_list != null) {
                    ArrayList<String> datamodel_array = new ArrayList<>();
                    Datamodel_TicketQuestion datamodel_ticketQuestion = new Datamodel_TicketQuestion("Other");
                    ticketQuestion_list.add(datamodel_ticketQuestion);
                    datamodel_ticketQuestion = new Datamodel_TicketQuestion("Select Question");
                    ticketQuestion_list.add(0,datamodel_ticketQuestion);

                    for (int i = 0; i < ticketQuestion_list.size(); i++) {

                            datamodel_array.add(ticketQuestion_list.get(i).getQuestion());

                    }
                    // The adapter shows only the question texts; answers are read back from
                    // ticketQuestion_list by position.
                    adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, datamodel_array);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnr_question_type.setAdapter(adapter);

                    spnr_question_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            Log.d("dev_user", "shouldShow: "+shouldOpenSpinner);
                            s_question=ticketQuestion_list.get(i).getQuestion();
                            // the first selection is the spinner's automatic one on setup
                            if(!shouldOpenSpinner){
                                shouldOpenSpinner=true;
                            }else {
                                // Matching is by text, ignoring case, so a server question whose
                                // text equals "Other" or "Select Question" takes the same branch
                                // as the local entry.
                                if(s_question.equalsIgnoreCase("Other")){
                                    et_description.setVisibility(View.VISIBLE);
                                    ll_screenshot.setVisibility(View.VISIBLE);
                                    btn_submit.setVisibility(View.VISIBLE);
                                }else if(s_question.equalsIgnoreCase("Select Question")){
                                    et_description.setVisibility(View.GONE);
                                    ll_screenshot.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.GONE);
                                    Toast.makeText(getContext(), "Please Select Question", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    // A real question shows its answers instead of the form. Any
                                    // picked image is dropped, so a later "Other" submit starts
                                    // without an attachment.
                                    s_ans = ticketQuestion_list.get(i).getAnswer();
                                    s_ans_2 = ticketQuestion_list.get(i).getAnswer2();
                                    s_ans_3 = ticketQuestion_list.get(i).getAnswer3();
                                    et_description.setVisibility(View.GONE);
                                    ll_screenshot.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.GONE);
                                    iv_image.setImageDrawable(null);
                                    uri = null;
                                    // The selected row view is passed as the anchor used to find
                                    // the window for the popup.
                                    show_pop_window(view);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                            Toast.makeText(getContext(), "Nothing Question", Toast.LENGTH_SHORT).show();
                        }
                    });


                } else {
                    // Unlike the type request, a null body here shows the shared alert. This
                    // branch runs without the isAdded check because it is in the else.
                    HelperMethod.showAlertDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Datamodel_TicketQuestion>> call, Throwable t) {
                hideProgressDialog();
                if (!isAdded()) {
                    return;
                }
                HelperMethod.showAlertDialog(getActivity());
            }
        });
    }


    /**
     * Inflates the popup layout, fills the question and answers from the fields set by the last
     * selection, centers it over the anchor's window, and dims the screen behind it.
     */
    public void show_pop_window(View v) {
        LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.activity_main_layout);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_up_window, null);
        TextView tv_ques = (TextView) customView.findViewById(R.id.tv_question);
        TextView tv_ans = (TextView) customView.findViewById(R.id.tv_answers);

        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true;
        // Focusable lets the popup take input, so touches and back presses reach it rather than
        // the screen below.
        final PopupWindow popupWindow = new PopupWindow(customView, width, height, focusable);

        // show the popup window
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        tv_ques.setText(s_question);
        // Missing second or third answers become a single space so the text never contains "null".
        // If answer 2 is null, answer 3 is replaced as well, even when it has a value. The first
        // answer is not checked.
        if(s_ans_2!=null){
            if(s_ans_3==null){
                s_ans_3=" ";
            }
            }else if(s_ans_2==null){
            s_ans_2=" ";
            s_ans_3=" ";
        }
        tv_ans.setText(Html.fromHtml(s_ans + "\n\n" + s_ans_2 + "\n\n" + s_ans_3));


        // Must run after showAtLocation, because the container view only has window layout params
        // once the popup is shown.
        dimBehind(popupWindow);
        // dismiss the popup window when touched
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

    }

    /**
     * Walks up the content view's parents to the view whose layout params are
     * WindowManager.LayoutParams. The depth depends on whether the popup has a background and
     * whether the SDK is at least M, and the cast depends on reaching that exact view.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // dimAmount runs from 0 (no dimming) to 1 (fully dark); 0.8 takes effect only because
        // FLAG_DIM_BEHIND was set just above.
        p.dimAmount = 0.8f;
        wm.updateViewLayout(container, p);
    }



    /**
     * Requests an access token for the stored user and imei and saves it for the submit request.
     * The username argument is not read; the id comes from preferences again.
     */
    private void GetAccessToken(String username) {
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        // The second argument is a single form-style string: user id, imei, an empty password, an
        // empty device key, and type=champ, joined with "&".
        Call<Token> call = client.getToken("password", "username=" + appPrefs.getUsr_Id() + "&imei=" + appPrefs.getUsr_imei_no() + "&password=" + "&devicekey=" + "&type=champ");
        call.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                hideProgressDialog();
                // A null body or empty token leaves the previously stored token in place, and
                // failures are silent apart from hiding the dialog.
                if (response.body() != null) {
                    String token = response.body().getAccess_token();
                    if (!TextUtils.isEmpty(token)) {
                        appPrefs.setUserToken(token);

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
     * Builds the non-cancelable dialog once and reuses it later, showing it again only when it is
     * hidden, so repeated calls never stack dialogs.
     */
    private void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every callback can call it
     * without checking first.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
