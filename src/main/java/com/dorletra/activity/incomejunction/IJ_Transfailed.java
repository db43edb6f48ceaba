/*
 * Shows a failed-transaction screen whose only way out is its button. The button starts SlideView
 * as the root of a fresh task. onBackPressed is overridden to do nothing, so back does not leave
 * this screen.
 */
package com.dorletra.activity.incomejunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.slideview.SlideView;

public class IJ_Transfailed extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij_transfailed);
        Button trans_failed_ij=(Button)findViewById(R.id.trans_failed_ij);

        trans_failed_ij.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent slide=new Intent(IJ_Transfailed.this, SlideView.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task
                // before SlideView starts. As a result, back from SlideView cannot reach this
                // screen or the screens that led to it.
                startActivity(slide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
        return;
    }
}
