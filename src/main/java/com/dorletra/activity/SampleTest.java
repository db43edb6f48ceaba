/*
 * Builds a carousel-style ViewPager of ten identical pages. onCreate pads the pager and gives it a
 * negative page margin so that neighbouring pages peek in and overlap the current one. It then
 * installs a zoom-out transformer and a FragmentPagerAdapter. The adapter returns a plain
 * FirstFragment for every position, each inflating the same row layout. The transformer scales,
 * shifts and fades each page according to its offset from the centre.
 */
package com.dorletra.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;

public class SampleTest extends AppCompatActivity {
    ViewPager viewpager;
    MyPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_test);
        viewpager = (ViewPager) findViewById(R.id.viewpager_test);
        // Passing true makes the pager draw its pages in reverse order, which decides which page
        // lies on top where neighbours overlap.
        viewpager.setPageTransformer(true, new ZoomOutPageTransformer());
        // With padding clipping off, the 70-pixel side padding leaves visible room for the
        // adjacent pages. The -80 page margin pulls those pages 80 pixels closer, so their edges
        // overlap the current page.
        viewpager.setClipToPadding(false);
        viewpager.setPadding(70, 0, 70, 0);
        viewpager.setPageMargin(-80);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mPagerAdapter);
    }

    public static class FirstFragment extends Fragment {

        /**
         * This is an instance method, not a static one, so it needs an existing FirstFragment to
         * be called on; it returns a new fragment with no arguments.
         */
        public FirstFragment newInstance() {
            FirstFragment firstFragment = new FirstFragment();
            return firstFragment;
        }

        private int page;
        private String title;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // The view is inflated without attaching it to the container, because the returned
            // view is attached by the fragment machinery.
            View view = inflater.inflate(R.layout.viewpager_row, container, false);
            return view;
        }
    }

    /**
     * FragmentPagerAdapter keeps every fragment it creates in the fragment manager, so getItem
     * runs once per position unless that fragment is removed.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS = 10;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            // Every position gets the same kind of page; the position does not change the content.
            return new FirstFragment();

        }

        // Returns the page title
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles count from zero, so the first page is Page 0.
            return "Page " + position;
        }
    }

    /**
     * The pager calls this on each attached page as it scrolls. position is the page's offset from
     * the centre in page widths: 0 for the current page, and -1 or 1 for a neighbour one full
     * width away.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        /**
         * Inside one page width, a page never shrinks below 85% of its size and never fades below
         * half opacity.
         */
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // scaleFactor is max(0.85, 1 - |position|), so any offset of 0.15 or more stays at
                // 0.85. For a 1000 by 1000 page at position 0.1, the scale is 0.9 and both margins
                // are 50 pixels.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // The shift pulls the shrunken page back toward the centre: in that example, a
                // page at 0.1 moves by -50 + 25 = -25 pixels, and a page at -0.1 moves by +25.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                // Alpha then runs from MIN_ALPHA at the smallest scale up to 1 at full size: a
                // scale of 0.9 gives 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }


    }
}
