/*
 * Fills a ListView with FAQ rows, pairing each question in the list given to the superclass with
 * the answer at the same index in a second list. A row view is inflated from faq_list_view only
 * when no recycled view is supplied. Both texts are set on every getView call.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorletra.R;

import java.util.ArrayList;
import java.util.List;

public class FAQListAdaptor extends ArrayAdapter<String> {

    /**
     * Holds the questions. getCount and getItem read this list, so the row count follows its size.
     */
    private List<String> mStrings = new ArrayList<>();
    /**
     * Holds the answers, indexed like mStrings. It must be at least as long as mStrings, or
     * getView throws.
     */
    private List<String> infoStrings = new ArrayList<>();

    TextView Question, Answer;

    /**
     * The inflater is static and shared by all instances, and each constructor overwrites it with
     * one from the latest context.
     */
    private static LayoutInflater inflater = null;

    public FAQListAdaptor(final Context activity, int textViewResourceId, final List<String> objects, List<String> infoStrings) {
        super(activity, textViewResourceId, objects);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mStrings = objects;
        this.infoStrings = infoStrings;
    }

    @Override
    public int getCount() {
        return mStrings.size();

    }

    @Override
    public String getItem(int position) {
        return mStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            // Inflated with a null parent, so the row's layout params are not taken from the list.
            convertView = inflater.inflate(R.layout.faq_list_view, null);
        }

        // These are fields rewritten on each getView, so after a call they refer to the last row
        // bound.
        Question = (TextView) convertView.findViewById(R.id.custom_list_question);
        Answer = (TextView) convertView.findViewById(R.id.custom_ques_ans);

        Question.setText(mStrings.get(position));

        Answer.setText(infoStrings.get(position));



        return convertView;
    }
}
