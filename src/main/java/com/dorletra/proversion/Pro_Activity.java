/*
 * Screen that shows a fixed, in-code list of three ChildPro headers, each opening to one or two
 * TopParents rows, in a vertical RecyclerView. onCreate builds the data and the adapter. The save
 * and restore callbacks pass the Bundle on so the adapter can write its own state into it and read
 * that state back.
 */
package com.dorletra.proversion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;

import java.util.Arrays;
import java.util.List;

public class Pro_Activity extends AppCompatActivity {

    private ChildProAdapter mAdapter;

    /**
     * Builds the explicit Intent that callers use to start this screen.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, Pro_Activity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_champ_pro);

        // These two TopParents objects are reused, so the same instance appears under more than
        // one ChildPro.
        TopParents topParents=new TopParents("Opinion"," ");
        TopParents topParents1=new TopParents("Offers Wall","");

        List<ChildPro> ChildProList = Arrays.asList(
                new ChildPro("taco", Arrays.asList(
                        topParents,
                        topParents1)),

                new ChildPro("quesadilla", Arrays.asList(
                        topParents1)),

                new ChildPro("burger", Arrays.asList(
                        topParents,
                        topParents1)));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new ChildProAdapter(this, ChildProList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mAdapter is only assigned in onCreate, hence the null check.
        if (mAdapter != null) {
            mAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so the adapter built there already exists
        // when it gets the saved Bundle.
        if (mAdapter != null) {
            mAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }
}
