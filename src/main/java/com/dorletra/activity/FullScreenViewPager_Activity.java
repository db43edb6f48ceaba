/*
 * Shows a fixed list of images full screen, one per page, in a swipeable ViewPager. onCreate fills
 * imageList with six copies of the same image URL and hands the list, together with this activity,
 * to FullScreenImageAdapter, which supplies the pages.
 */
package com.dorletra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;
import com.dorletra.adapter.FullScreenImageAdapter;

import java.util.ArrayList;

public class FullScreenViewPager_Activity extends AppCompatActivity {
   ViewPager viewPager;
    FullScreenImageAdapter adapter;
    ArrayList<String> imageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_view_pager);
        viewPager= (ViewPager) findViewById(R.id.pager);
        // The pager has six pages because the list holds six entries, so changing the list changes
        // the page count.
        imageList=new ArrayList<String>();
        imageList.add("http://media1.santabanta.com/full5/Indian%20%20Celebrities(F)/Dimple%20Chawla/dimple-chawla-0a.jpg");
        imageList.add("http://media1.santabanta.com/full5/Indian%20%20Celebrities(F)/Dimple%20Chawla/dimple-chawla-0a.jpg");
        imageList.add("http://media1.santabanta.com/full5/Indian%20%20Celebrities(F)/Dimple%20Chawla/dimple-chawla-0a.jpg");
        imageList.add("http://media1.santabanta.com/full5/Indian%20%20Celebrities(F)/Dimple%20Chawla/dimple-chawla-0a.jpg");
        imageList.add("http://media1.santabanta.com/full5/Indian%20%20Celebrities(F)/Dimple%20Chawla/dimple-chawla-0a.jpg");
        imageList.add("http://media1.santabanta.com/full5/Indian%20%20Celebrities(F)/Dimple%20Chawla/dimple-chawla-0a.jpg");

adapter=new FullScreenImageAdapter(FullScreenViewPager_Activity.this,imageList);
        viewPager.setAdapter(adapter);
    }
}
