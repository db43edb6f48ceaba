/*
 * Header row holder that shows a ChildPro's name and turns an arrow to match its open or closed
 * state. setExpanded sets the arrow's rotation at once, while onExpansionToggled plays a 200 ms
 * half-turn when the state changes.
 */
package com.dorletra.proversion;

import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletra.R;
import com.dorletra.helper.ViewHolder.ParentViewHolder;

public class ChildProViewHolderTop extends ParentViewHolder {

    private TextView mRecipeTextView;
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private final ImageView mArrowExpandImageView;

    public ChildProViewHolderTop(View itemView) {
        super(itemView);
        mRecipeTextView = (TextView) itemView.findViewById(R.id.parent_proname);
        mArrowExpandImageView = (ImageView) itemView.findViewById(R.id.parent_proarrow);
    }

    public void bind(ChildPro recipe) {
        mRecipeTextView.setText(recipe.getName());
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // View.setRotation exists only from API 11 (Honeycomb), so on older devices the arrow is
        // never turned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mArrowExpandImageView.setRotation(ROTATED_POSITION);
            } else {
                mArrowExpandImageView.setRotation(INITIAL_POSITION);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // The animation angles are measured from the rotation the view already has: starting
            // at 180 or -180 and ending at 0, the arrow sweeps half a circle one way or the other,
            // pivoting on its centre (0.5 of its width and height).
            if (expanded) {
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            // setFillAfter keeps the last frame drawn after the animation ends, so the arrow
            // doesn't snap back to its starting pose.
            rotateAnimation.setFillAfter(true);
            mArrowExpandImageView.startAnimation(rotateAnimation);
        }
    }
}
