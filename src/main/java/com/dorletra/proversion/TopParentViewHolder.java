/*
 * Child row holder that shows one TopParents entry's name; ChildProAdapter creates it and calls
 * bind for each child row.
 */
package com.dorletra.proversion;

import android.view.View;
import android.widget.TextView;

import com.dorletra.R;
import com.dorletra.helper.ViewHolder.ChildViewHolder;

public class TopParentViewHolder extends ChildViewHolder {

    private TextView mIngredientTextView;

    public TopParentViewHolder(View itemView) {
        super(itemView);
        mIngredientTextView = (TextView) itemView.findViewById(R.id.pro_offer_name);
    }

    public void bind(TopParents topParents) {
        mIngredientTextView.setText(topParents.getName());
    }
}
