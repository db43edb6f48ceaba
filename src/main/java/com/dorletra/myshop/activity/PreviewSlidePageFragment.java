/*
 * Inflates one page layout and loads its image with Picasso from a source kept in the fragment
 * arguments. create() is the way to build it, because onCreate reads the source back from those
 * arguments.
 */
package com.dorletra.myshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.squareup.picasso.Picasso;

/**
 * One full-screen page of ImagePreview, showing a single image.
 */
public class PreviewSlidePageFragment extends Fragment {

    private static final String ARG_IMAGE = "image";

    String imageSrc;

    /**
     * Arguments survive the fragment being recreated by the system, which a field set directly
     * would not.
     */
    public static Fragment create(String imageSrc) {
        PreviewSlidePageFragment fragment = new PreviewSlidePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imageSrc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, imageSrc stays null and the page stays blank.
        if (getArguments() != null) {
            imageSrc = getArguments().getString(ARG_IMAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_slide_page, container, false);
        ImageView iv_preview_image = (ImageView) view.findViewById(R.id.iv_preview_image);
        // Picasso refuses an empty path, so a missing image leaves the page blank.
        if (!TextUtils.isEmpty(imageSrc)) {
            // Picasso loads in the background and fills the view when the image arrives.
            Picasso.with(getActivity()).load(imageSrc).into(iv_preview_image);
        }
        return view;
    }
}
