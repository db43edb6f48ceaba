/*
 * Shows one image of a product pager and opens the full-screen ImagePreview on tap. create()
 * stores the page's source and a copy of the full list in the arguments, and onCreate reads both
 * back. onCreateView then loads the image with Picasso and wires the tap.
 */
package com.dorletra.myshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the product image pager. It shows its own image; a tap opens ImagePreview over the
 * whole list of the product's images.
 */
public class ScreenSlidePageFragment extends Fragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_IMAGE_LIST = "image_list";

    String imageSrc;
    ArrayList<String> imageList;

    /**
     * imageSrc is this page's image; imageList all the images, handed on to the full-screen
     * preview.
     */
    public static Fragment create(String imageSrc, List<String> imageList) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imageSrc);
        // A Bundle stores only an ArrayList, so any List is copied into one. A null list becomes
        // empty, which later makes the tap do nothing.
        args.putStringArrayList(ARG_IMAGE_LIST, imageList != null ? new ArrayList<String>(imageList) : new ArrayList<String>());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageSrc = getArguments().getString(ARG_IMAGE);
            // Both stay null when the fragment was made without create().
            imageList = getArguments().getStringArrayList(ARG_IMAGE_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        ImageView iv_slide_image = (ImageView) view.findViewById(R.id.iv_slide_image);
        // Picasso refuses an empty path, so a missing image leaves the view blank.
        if (!TextUtils.isEmpty(imageSrc)) {
            Picasso.with(getActivity()).load(imageSrc).into(iv_slide_image);
        }
        // The listener is set even when the page has no image. Tapping a blank page still opens
        // the preview if the list has entries.
        iv_slide_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageList != null && imageList.size() > 0) {
                    Intent intent = new Intent(getActivity(), ImagePreview.class);
                    // The whole list goes out under "image_src" with no index, so the preview is
                    // not told which page was tapped.
                    intent.putStringArrayListExtra("image_src", imageList);
                    startActivity(intent);
                }
            }
        });
        return view;
    }
}
