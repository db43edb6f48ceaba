/*
 * Lets a signed-in user send a feedback message to the server through a Retrofit client. Validate
 * copies the edit text into s_feedback_msg and blocks empty input. The submit handler then shows a
 * non-cancelable progress dialog and enqueues CreateFeedback with the stored bearer token, user
 * id, name and email. The response callbacks dismiss that dialog, and a successful body's result
 * text is shown in an alert before the input is cleared.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.helper.AppPreferance;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity {
    TextView tv_view_recent;
    private Button btn_submit;
    private EditText et_msg;
    ProgressDialog progressDialog;
    AppPreferance appPreferance;
    MyApiEndpointInterface client;
    Datamodel_result datamodel_result;
    String s_feedback_msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        appPreferance=new AppPreferance(FeedbackActivity.this);
        // The toolbar id comes from champ.cash.com.R rather than com.dorletra.R. The null check
        // lets the screen work when no such view is found.
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if(toolbar != null) {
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
        tv_view_recent=(TextView)findViewById(R.id.tv_view_recent);
        tv_view_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        et_msg=(EditText)findViewById(R.id.et_feedback_msg);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Validate()){
                    progressDialog=new ProgressDialog(FeedbackActivity.this);
                    progressDialog.setMessage("please wait ...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The Retrofit service is built on the first submit and reused for later ones.
                    if(client==null){
                        client=ServiceGenerator.createService(MyApiEndpointInterface.class);
                    }
                   // The token is sent with a lowercase "bearer " prefix, and the last argument is
                   // always the fixed value "1".
                   Call<Datamodel_result>createFeedback=client.CreateFeedback("bearer "+appPreferance.getUserToken(),
                           appPreferance.getUsr_Id(),appPreferance.getUserName(),
                           appPreferance.getUserEmail(),s_feedback_msg,"1");
                    // enqueue runs the call asynchronously, and Retrofit delivers these callbacks
                    // on Android's main thread, so they can touch the dialogs and views.
                    createFeedback.enqueue(new Callback<Datamodel_result>() {
                        @Override
                        public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                            // Results are handled only while the progress dialog is still showing.
                            // A null body, as Retrofit gives for an error response, dismisses the
                            // dialog without any message and keeps the typed text.
                            if (progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                                datamodel_result=response.body();
                                if(datamodel_result!=null){
                                    AlertDialog.Builder builder=new AlertDialog.Builder(FeedbackActivity.this);
                                    builder.setMessage(datamodel_result.getResult());
                                    // OK only closes the alert.
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.create().show();
                                    et_msg.setText("");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Datamodel_result> call, Throwable t) {
                            if(progressDialog!=null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                    });
                }

            }
        });
    }
/**
 * Stores the current text in s_feedback_msg, which the submit handler sends, so it must run before
 * the call is built. Empty text sets an error on the field and returns false. Text made only of
 * spaces counts as non-empty and passes.
 */
public Boolean Validate(){
    boolean valid = true;
    s_feedback_msg=et_msg.getText().toString();
    if (TextUtils.isEmpty(s_feedback_msg)){
        et_msg.setError("Feedback is Empty !!");
        valid = false;
    }
    return valid;
}
}
