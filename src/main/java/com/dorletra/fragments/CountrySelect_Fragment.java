/*
 * Shows a searchable list of countries and reports the chosen one to the host. newInstance stores
 * the list in the arguments, and onCreate reads it back and copies it into shownList. After each
 * edit of the search field, the list on screen is rebuilt from the full list. A tap is resolved
 * against shownList, so its position refers to the row on screen; the host listener then gets the
 * country, and close removes the fragment. The listener is taken from the host in onAttach and
 * dropped in onDetach.
 */
package com.dorletra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.Country_Adapter;
import com.dorletra.helper.CountryPojo;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Country picker that SignUp lays over its content. Typing filters the list by name; tapping a
 * country hands it to the host (OnCityFragInteractionListener) and closes the picker.
 */
public class CountrySelect_Fragment extends Fragment {

    private static final String ARG_COUNTRIES = "countries";

    private ArrayList<CountryPojo> countryList = new ArrayList<>();
    /** The rows shown right now: the whole list or the filtered part of it. */
    private ArrayList<CountryPojo> shownList = new ArrayList<>();
    private Country_Adapter adapter;
    private OnCityFragInteractionListener mListener;

    public CountrySelect_Fragment() {
    }

    public static CountrySelect_Fragment newInstance(ArrayList<CountryPojo> countries) {
        CountrySelect_Fragment fragment = new CountrySelect_Fragment();
        Bundle args = new Bundle();
        // A null list is stored as an empty one, so a fragment made here always finds a list under
        // the key.
        args.putParcelableArrayList(ARG_COUNTRIES, countries == null ? new ArrayList<CountryPojo>() : countries);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ArrayList<CountryPojo> list = getArguments().getParcelableArrayList(ARG_COUNTRIES);
            if (list != null) {
                countryList = list;
            }
        }
        // A separate copy, so the full list stays intact when filtering replaces shownList.
        shownList = new ArrayList<>(countryList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_select, container, false);
        // The picker sits over the sign-up form, so touches must not fall through to it.
        view.setClickable(true);

        RecyclerView rv_country = (RecyclerView) view.findViewById(R.id.rv_country);
        rv_country.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new Country_Adapter(shownList);
        rv_country.setAdapter(adapter);
        rv_country.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A position outside the rows currently shown is ignored rather than read.
                if (position < 0 || position >= shownList.size()) {
                    return;
                }
                // Without a listening host the choice is dropped, but the picker still closes.
                if (mListener != null) {
                    mListener.onLocaleFragInteraction(shownList.get(position));
                }
                close();
            }
        }));

        EditText et_search = (EditText) view.findViewById(R.id.et_search_country);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        return view;
    }

    private void filter(String text) {
        // Matching is a case-insensitive substring test on the trimmed query: "in" matches "India"
        // and "Argentina", and an empty query matches every named country.
        String query = text.trim().toLowerCase(Locale.ROOT);
        ArrayList<CountryPojo> filtered = new ArrayList<>();
        for (CountryPojo country : countryList) {
            // Countries without a name never match, even for an empty query.
            if (country.getName() != null && country.getName().toLowerCase(Locale.ROOT).contains(query)) {
                filtered.add(country);
            }
        }
        // shownList must change together with the adapter's rows, so that a tap maps to the
        // country shown.
        shownList = filtered;
        adapter.setFilter(filtered);
    }

    private void close() {
        if (getActivity() == null) {
            return;
        }
        // The keyboard is hidden before removal, while the activity is still known.
        HelperMethod.hideSoftKeyboard(getActivity());
        // SignUp adds this picker with addToBackStack, so popping removes it.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getFragmentManager() != null) {
            // Fallback when there is no back stack entry; commitAllowingStateLoss lets the removal
            // go through even after the state has been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface still shows the picker but receives no
        // selection.
        if (context instanceof OnCityFragInteractionListener) {
            mListener = (OnCityFragInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a tap after detaching does not reach the old host.
        mListener = null;
    }

    /**
     * Implemented by the host to receive the chosen country.
     */
    public interface OnCityFragInteractionListener {
        void onLocaleFragInteraction(CountryPojo mLocation);
    }
}
