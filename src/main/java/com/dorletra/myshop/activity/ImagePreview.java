/*
 * Shows a swipeable full-screen gallery of the image sources passed in the launching intent under
 * "image_src", building one fragment page per entry. A close icon ends the activity.
 */
package com.dorletra.myshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;

import java.util.List;

public class ImagePreview extends AppCompatActivity {

    private  ViewPager mPager;

    private  PagerAdapter mPagerAdapter;

    /**
     * Filled once from the intent in onCreate. The adapter reads it for both its page count and
     * each page's source, so its size decides how many pages exist.
     */
    List<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.vp_image_preview);
        Bundle extras=getIntent().getExtras();
        imageList=extras.getStringArrayList("image_src");
        ImageView close= (ImageView) findViewById(R.id.iv_close_preview);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached only when at least one source exists. With an empty or absent
        // list the pager stays blank and only the close icon does anything.
        if(imageList!=null && imageList.size() > 0 ){
           mPagerAdapter=new SlidePagerAdapter(getSupportFragmentManager());
            mPager.setAdapter((SlidePagerAdapter) mPagerAdapter);
        }

    }


    /**
     * Creates pages on demand by position. The state-saving base class may drop off-screen
     * fragments and later rebuild them through getItem from the same list entry.
     */
    private class SlidePagerAdapter extends FragmentStatePagerAdapter{


        @Override
        public int getCount() {
            return imageList.size();
        }

        public  SlidePagerAdapter(FragmentManager fm){
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return PreviewSlidePageFragment.create(imageList.get(position));
        }

        /**
         * Delegating keeps the base behaviour of reporting every page as unchanged, so existing
         * fragments are reused rather than rebuilt when the data set is notified.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
