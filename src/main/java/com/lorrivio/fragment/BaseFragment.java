/*
 * Gives fragments a shared base that caches the display's size and density on request, hides the
 * soft keyboard, and passes search results on to subclasses. updateUi is final: it drops results
 * when the host activity is gone or finishing, and it logs rather than rethrows any exception from
 * onUpdateUi, so subclasses implement only onUpdateUi. loadScreenMetrics and hideKeyboard go
 * through getActivity(), so they need the fragment to be attached.
 */
package com.lorrivio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import unnamed.SearchResult;
import unnamed.UiUpdateListener;

/**
 * Base class for fragments
 */
public abstract class BaseFragment extends Fragment implements UiUpdateListener {

    /**
     * Filled only by loadScreenMetrics; each stays zero until a subclass calls it.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected float screenDensity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * To load screen metrics.
     */
    protected void loadScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The default display writes its pixel size and density into the metrics object, which is
        // then copied into the three fields.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        screenDensity = metrics.density;
    }

    @Override
    public final void updateUi(SearchResult searchResult) {
        // A result that arrives after the activity has been detached or is finishing is discarded,
        // so onUpdateUi never touches the views of a dying activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            onUpdateUi(searchResult);
        } catch (Exception e) {
            // A failure in a subclass while rendering is logged at info level under the subclass
            // name and swallowed, so it never propagates to the caller of updateUi.
            Log.i(getClass().getSimpleName(), "updateUi()", e);
        }
    }

    /**
     * To hide soft keyboard.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);

        }
    }

    /**
     * To update the ui.
     *
     * @param result search result.
     */
    protected abstract void onUpdateUi(SearchResult result);

}
