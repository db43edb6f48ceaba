/*
 * Pages through image files in a ViewPager, showing one full-screen page per path with the image
 * decoded from disk and a close button. instantiateItem inflates layout_fullscreen_view, adds it
 * to the pager and returns it as the page key. isViewFromObject and destroyItem cast that key to
 * RelativeLayout, so the layout root must be one. Tapping close finishes the hosting activity.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {
 
    private Activity _activity;
    /**
     * Filesystem paths, one per page, and getCount is the list's size.
     */
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;
 
    // constructor
    public FullScreenImageAdapter(Activity activity,
            ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }
 
    @Override
    public int getCount() {
        return this._imagePaths.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check
        // matches a page to its view.
        return view == ((RelativeLayout) object);
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgDisplay;
        Button btnClose;
 
        // The inflater is fetched again for every page and stored in the field.
        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_view, container,
                false);
 
        imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
 
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 uses 4 bytes per pixel, so a 1000x1000 image takes about 4 MB. decodeFile
        // returns null for an unreadable file, which leaves the ImageView blank.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(_imagePaths.get(position),
                options);
        imgDisplay.setImageBitmap(bitmap);
 
        // close button click event
        btnClose.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                // Closing any page ends the whole activity, not just that page.
                _activity.finish();               
            }
        });
 
        ((ViewPager) container).addView(viewLayout);
 
        // The returned view is the key that the pager later passes to isViewFromObject and
        // destroyItem.
        return viewLayout;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
 
    }
 
}
