/*
 * A ViewPager adapter that shows one padded, centred ImageView for each drawable resource id in
 * GalImages. instantiateItem creates each page's view, adds it at the front of the container and
 * returns it as its own key. isViewFromObject compares that key with the view, and destroyItem
 * removes it.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;

public class ImageAdapter extends PagerAdapter{

    Context context;
    /**
     * Drawable resource ids, one per page, and getCount is the array's length.
     */
    private int[] GalImages = new int[] {

    };

    public ImageAdapter (Context context){
        this.context = context;
    }


    @Override
    public int getCount() {
        return GalImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(context);
        // The padding_medium dimension, converted to pixels, is applied on all four sides.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        imageView.setPadding(padding, padding, padding, padding);
        // CENTER_INSIDE only scales an image down, never up, and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(GalImages[position]);
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

}
