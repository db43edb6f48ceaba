/*
 * Shows products or coupons as a list, grid, view pager or horizontal slider, or shows none of
 * these, depending on the layout type taken from the parameters. onCreateView restores saved lists
 * or reads parameters from the arguments, then either renders cached data at once or, when
 * connected, starts a ProductLoader whose result comes back through updateUi to onUpdateUi.
 * showGrid renders products and showCoupons renders coupons; both switch on layoutType and hand
 * work to adapters, showPager or showSlider. Coupons can be narrowed by the parameter title, and
 * the list and grid coupon layouts add a keyword search that filters through filterBySearch.
 */
package com.lorrivio.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivio.marquee.HorizontalSlider;
import com.lorrivio.model.CouponFeeds;
import com.lorrivio.model.GetProductsModel;
import com.lorrivio.model.ProductParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.CouponPagerAdapter;
import unnamed.CouponGridAdapter;
import unnamed.CouponSliderAdapter;
import unnamed.CouponListAdapter;
import unnamed.NetworkUtils;
import unnamed.ProductGridAdapter;
import unnamed.ProductListAdapter;
import unnamed.ProductLoader;
import unnamed.ProductSliderAdapter;
import unnamed.R2;
import unnamed.SearchResult;
import unnamed.StringUtils;

/**
 * To show the list or grid view.
 */
public class ProductWallFragment extends BaseFragment {

    /**
     * Compared with the bleed value and with result.getType(), and passed to the loader, showPager
     * and showSlider to choose between products and coupons; being final with constant
     * initializers lets them serve as case labels.
     */
    private final int productMode = 0, couponMode = 1;
    private List<GetProductsModel> productList;
    /**
     * couponsList holds every loaded coupon, while filteredList holds the exact-title matches from
     * the last suggestion pick; when filteredList is non-empty it takes precedence in the list and
     * grid coupon layouts.
     */
    private List<CouponFeeds> couponsList, filteredList;
    /**
     * Suggestion words for the search box; after restore it is rebuilt as a LinkedHashSet, so the
     * order saved in the ArrayList carries over.
     */
    private Set<String> keywords;
    private Activity activity;
    private ListView listView;
    private GridView gridView;
    /**
     * layoutType, read from getCopies, selects the rendering branch, and columnCount, read from
     * getPaperWeight, is handed to the adapters and the pager adapter.
     */
    private int columnCount, layoutType;
    private ProductParams productParams;
    private HorizontalSlider horizontalSlider;
    private ProductListAdapter productListAdapter;
    public ProductSliderAdapter sliderAdapter;
    private LinearLayout listViewContainer;
    private Bundle arguments;
    private View rootView;
    private AutoCompleteTextView searchInput;
    private String[] searchSuggestions;
    public CouponPagerAdapter pagerAdapter;
    private TextView noDataText;
    public ViewPager viewPager;
    /**
     * hasResults is shared by showPager, showSlider and showCoupons and decides whether an adapter
     * gets attached; searchEmpty is maintained by the text watcher and gates the clear action of
     * the search icon.
     */
    private boolean hasResults, searchEmpty;
    private boolean showSearchBar;
    private ImageView searchIcon;
    private CouponListAdapter couponListAdapter;
    private CouponGridAdapter couponGridAdapter;

    /**
     * The framework recreates fragments through a public no-argument constructor, so configuration
     * arrives through the arguments bundle instead.
     */
    public ProductWallFragment() {
        //pre-requisite constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its field values across configuration changes, so the lists
        // checked in onCreateView may already be set when the view is rebuilt.
        setRetainInstance(true);
        loadScreenMetrics();
        // Read again in onCreateView because a retained fragment is reattached to a new activity
        // after the activity is recreated.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Restored state replaces the lists and parameters; the arguments are read only on a fresh
        // start and must hold the parameters under product_param, or the getCopies call below
        // fails on null.
        if (savedInstanceState != null) {
            productParams = savedInstanceState.getParcelable("product_params");
            productList = savedInstanceState.getParcelableArrayList("product_list");
            couponsList = savedInstanceState.getParcelableArrayList("coupons_list");
            filteredList = savedInstanceState.getParcelableArrayList("filtered_list");
            ArrayList<String> savedKeywords = savedInstanceState.getStringArrayList("keywords");
            // A missing saved keyword list stays null instead of becoming an empty set.
            keywords = savedKeywords != null ? new LinkedHashSet<String>(savedKeywords)
 : null;
        } else {
            arguments = getArguments();
            productParams = arguments.getParcelable("product_param");
        }
        // All three display settings come from the parameters, so productParams must be non-null
        // here whichever branch supplied it.
        layoutType = productParams.getCopies();
        columnCount = productParams.getPaperWeight();
        showSearchBar = productParams.getRush();
        rootView = inflater.inflate(R2.layout.product_wall_fragment_layout, null);
        listView = (ListView) rootView.findViewById(R2.id.list_view_products);
        gridView = (GridView) rootView.findViewById(R2.id.grid_view);
        viewPager = (ViewPager) rootView.findViewById(R2.id.myviewpager);
        horizontalSlider = (HorizontalSlider) rootView.findViewById(R2.id.msliderList_deep_link);
        listViewContainer = (LinearLayout)rootView.findViewById(R2.id.layout_list_view);
        searchInput = (AutoCompleteTextView) rootView.findViewById(R2.id.text_search);
        searchIcon = (ImageView)rootView.findViewById(R2.id.icon_search);
        noDataText = (TextView)rootView.findViewById(R2.id.text_view_no_data);
        // Cached products take priority over cached coupons. Only when neither list has items and
        // the device is connected does a load start, with the progress bar shown until onUpdateUi
        // hides it; offline with no data, nothing is loaded.
        if (productList != null && !productList.isEmpty()) {
            rootView.findViewById(R2.id.progress_bar).setVisibility(View.GONE);
            showGrid();
        } else if (couponsList != null && !couponsList.isEmpty()) {
            rootView.findViewById(R2.id.progress_bar).setVisibility(View.GONE);
            showCoupons();
        } else if (NetworkUtils.isConnected(getActivity())) {
            rootView.findViewById(R2.id.progress_bar).setVisibility(View.VISIBLE);
            // The bleed value picks what to load; a value other than 0 or 1 starts no load and
            // leaves the progress bar visible.
            switch (productParams.getBleed()) {
                case productMode:
                    new ProductLoader(activity, this).load(productParams, productMode);
                    break;
                case couponMode:
                    new ProductLoader(activity, this).load(productParams, couponMode);
                    break;
            }

        }
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon clears the box only while the text watcher has marked it non-empty;
                // clearing fires that watcher, which then restores the full coupon list.
                if(!searchEmpty)
                searchInput.setText("");
            }
        });
        return rootView;


    }

    @Override
    protected void onUpdateUi(SearchResult result) {
        // The progress bar is hidden for every result, whether it succeeded or failed.
        rootView.findViewById(R2.id.progress_bar).setVisibility(View.GONE);
        if (result.isSuccess()) {
            switch (result.getType()) {
                case productMode:
                    productList = (List<GetProductsModel>) result.getList();
                    // Products are rendered only when the list has items; an empty or null list
                    // shows the no-data text instead.
                    if (productList != null && !productList.isEmpty()){
                        noDataText.setVisibility(View.GONE);
                        showGrid();
                    }
                    else
                        noDataText.setVisibility(View.VISIBLE);
                    break;
                case couponMode:
                    // Coupons and keywords are stored in fields before rendering because
                    // showCoupons and setupSearch read both from there.
                    couponsList = (List<CouponFeeds>) result.getList();
                    keywords = result.getKeywords();
                    showCoupons();
                    break;
            }
        } else{
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To show view pager.
     *
     * @param mode identifier.
     */
    private void showPager(int mode) {
        // A new pager adapter is built on every call, so the pages from any earlier render are
        // replaced.
        pagerAdapter = new CouponPagerAdapter(activity, getActivity().getSupportFragmentManager(), this, columnCount);
        List<CouponFeeds> finalCouponList = new ArrayList<>();
        switch (mode) {
            case productMode:
                hasResults = true;
                pagerAdapter.setProducts(productList);
                break;
            case couponMode:
                // An empty title shows every coupon; otherwise only coupons whose title contains
                // the parameter title, ignoring case, are kept. For example, the title "pizza"
                // keeps "Big Pizza Deal" but drops "Burger Combo".
                if(StringUtils.isEmpty(productParams.getTitle())){
                    pagerAdapter.setCoupons(couponsList);
                    hasResults = true;
                }
                else{
                    for(CouponFeeds couponFeeds: couponsList){
                        if(couponFeeds.getTitle().toLowerCase().contains(productParams.getTitle().toLowerCase())){
                            finalCouponList.add(couponFeeds);
                        }
                    }
                    if(finalCouponList.isEmpty()) {
                        hasResults = false;
                        noDataText.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }else{
                        hasResults = true;
                        viewPager.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        pagerAdapter.setCoupons(finalCouponList);
                    }
                    break;
                }
        }
        // The adapter is attached only when there is something to show, so a title filter with no
        // matches leaves the pager without pages.
        if (hasResults) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // The pager opens on page 1 and keeps three pages alive on each side. Negative page
            // margins make neighbouring pages overlap the current one, and the overlap grows with
            // density and in landscape: density 3.0 in landscape gives -1200 pixels, while density
            // 2.0 in portrait gives -400.
            viewPager.setCurrentItem(1);
            viewPager.setOffscreenPageLimit(3);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (screenDensity > 2) {
                    viewPager.setPageMargin(-1200);
                } else {
                    viewPager.setPageMargin(-900);
                }
            } else {
                if (screenDensity > 2) {
                    viewPager.setPageMargin(-600);
                } else {
                    viewPager.setPageMargin(-400);
                }
            }
        }
    }

    /**
     * To show horizontal slider.
     *
     * @param mode identifier.
     */
    private void showSlider(int mode) {
        // The slider height is changed through its layout params, which are written back at the
        // end for both modes.
        ViewGroup.LayoutParams layoutParams = horizontalSlider.getLayoutParams();
        Configuration configuration = getResources().getConfiguration();
        switch (mode) {
            case productMode:
                sliderAdapter = new ProductSliderAdapter(activity, productList, layoutType, columnCount);
                horizontalSlider.setAdapter(sliderAdapter);
                sliderAdapter.notifyDataSetChanged();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Product sliders take the screen height divided by 2.7, truncated to an int:
                    // for example, 1920 pixels gives 711.
                    layoutParams.height = (int) (screenHeight / 2.7);
                } else {
                    layoutParams.height = (int) (screenHeight / 2.7);
                }
                break;
            case couponMode:
                CouponSliderAdapter couponSliderAdapter = new CouponSliderAdapter(activity);
                List<CouponFeeds> finalCouponList = new ArrayList<>();
                // The same title filter as in showPager decides which coupons the slider adapter
                // receives and what hasResults becomes.
                if(StringUtils.isEmpty(productParams.getTitle())){
                    couponSliderAdapter.setCoupons(couponsList);
                    hasResults = true;
                }
                else{
                    for(CouponFeeds couponFeeds: couponsList){
                        if(couponFeeds.getTitle().toLowerCase().contains(productParams.getTitle().toLowerCase())){
                            finalCouponList.add(couponFeeds);
                        }
                    }
                    if(finalCouponList.isEmpty()) {
                        hasResults = false;
                        noDataText.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }else{
                        hasResults = true;
                        viewPager.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        couponSliderAdapter.setCoupons(finalCouponList);
                    }
                }
                // With results, the coupon slider gets the adapter and a third of the screen
                // height, for example 1920 / 3 = 640 pixels; without them, the earlier height is
                // written back unchanged.
                if (hasResults) {
                horizontalSlider.setAdapter(couponSliderAdapter);
                couponSliderAdapter.notifyDataSetChanged();

                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.height = screenHeight / 3;
                } else {
                    layoutParams.height = screenHeight / 3;
                }
                }
                break;
        }
        horizontalSlider.setLayoutParams(layoutParams);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The lists are stored as ArrayLists under the keys that onCreateView reads back; null
        // lists are saved as null and restore as null.
        outState.putParcelableArrayList("product_list", (ArrayList<? extends Parcelable>) productList);
        outState.putParcelable("product_params", productParams);
        outState.putParcelableArrayList("coupons_list", (ArrayList<? extends Parcelable>) couponsList);
        outState.putParcelableArrayList("filtered_list", (ArrayList<? extends Parcelable>)filteredList);
        // The keyword set is copied into an ArrayList because a Bundle stores string lists, not
        // sets.
        outState.putStringArrayList("keywords", keywords != null ? new ArrayList<String>(keywords) : null);
        super.onSaveInstanceState(outState);
    }

    /**
     * To load grid/list view for products.
     */
    private void showGrid() {
        // Types 0 and 1 use the list view, 2 the pager, 3 the slider and 5 the grid, while 4 hides
        // the list container, pager and slider; the search bar is always hidden for products, and
        // any other value changes nothing.
        switch (layoutType) {
            case 0:
            case 1:
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                rootView.findViewById(R2.id.text_search).setVisibility(View.GONE);
                rootView.findViewById(R2.id.icon_search).setVisibility(View.GONE);
                rootView.findViewById(R2.id.root_view_search).setVisibility(View.GONE);
                // A new adapter is built on each call, replacing whatever the list view held
                // before.
                productListAdapter = new ProductListAdapter(activity, layoutType, columnCount);
                productListAdapter.setProducts(productList);
                listView.setAdapter(productListAdapter);
                productListAdapter.notifyDataSetChanged();
                break;
            case 2:
                listViewContainer.setVisibility(View.GONE);
                horizontalSlider.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                showPager(productMode);
                break;
            case 3:
                listViewContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                horizontalSlider.setVisibility(View.VISIBLE);
                showSlider(productMode);
                break;
            case 4:
                listViewContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                horizontalSlider.setVisibility(View.GONE);
                break;
            case 5:
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                rootView.findViewById(R2.id.text_search).setVisibility(View.GONE);
                rootView.findViewById(R2.id.icon_search).setVisibility(View.GONE);
                rootView.findViewById(R2.id.root_view_search).setVisibility(View.GONE);
                ProductGridAdapter gridAdapter = new ProductGridAdapter(activity, layoutType, columnCount);
                gridAdapter.setProducts(productList);
                gridView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * To load grid/list view for coupons.
     */
    private void showCoupons() {
        // Uses the same layout switch as showGrid, but the list and grid branches show the search
        // bar when the parameters ask for it and set up search suggestions once an adapter is
        // attached.
        switch (layoutType) {
            case 0:
            case 1:
                listView.setVisibility(View.VISIBLE);
                if(showSearchBar) {
                    rootView.findViewById(R2.id.root_view_search).setVisibility(View.VISIBLE);
                    rootView.findViewById(R2.id.text_search).setVisibility(View.VISIBLE);
                    rootView.findViewById(R2.id.icon_search).setVisibility(View.VISIBLE);
                }
                gridView.setVisibility(View.GONE);
                couponListAdapter = new CouponListAdapter(activity);
                // A non-empty selection from filterBySearch comes first, so after restored state
                // the view rebuilds with the filtered coupons; otherwise the title filter decides.
                if(filteredList!=null && !filteredList.isEmpty()) {
                    hasResults = true;
                    couponListAdapter.setCoupons(filteredList);
                }else {
                    List<CouponFeeds> finalCouponList = new ArrayList<>();
                    if (StringUtils.isEmpty(productParams.getTitle())) {
                        hasResults = true;
                        couponListAdapter.setCoupons(couponsList);
                    } else {
                        for (CouponFeeds couponFeeds : couponsList) {
                            if (couponFeeds.getTitle().toLowerCase().contains(productParams.getTitle().toLowerCase())) {
                                finalCouponList.add(couponFeeds);
                            }
                        }
                        if (finalCouponList.isEmpty()) {
                            hasResults = false;
                            noDataText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            hasResults = true;
                            listView.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            couponListAdapter.setCoupons(finalCouponList);
                        }
                    }
                }
                // setupSearch runs only after the adapter is attached, because its text watcher
                // later writes into couponListAdapter.
                if (hasResults) {
                    listView.setAdapter(couponListAdapter);
                    couponListAdapter.notifyDataSetChanged();
                    setupSearch();
                }
                break;
            case 2:
                listViewContainer.setVisibility(View.GONE);
                horizontalSlider.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                showPager(couponMode);
                break;
            case 3:
                listViewContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                horizontalSlider.setVisibility(View.VISIBLE);
                showSlider(couponMode);
                break;
            case 4:
                listViewContainer.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                horizontalSlider.setVisibility(View.GONE);
                break;
            case 5:
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                if(showSearchBar) {
                    rootView.findViewById(R2.id.root_view_search).setVisibility(View.VISIBLE);
                    rootView.findViewById(R2.id.text_search).setVisibility(View.VISIBLE);
                    rootView.findViewById(R2.id.icon_search).setVisibility(View.VISIBLE);
                }
                couponGridAdapter = new CouponGridAdapter(activity);
                // Same precedence as the list branch: filtered selection first, then all coupons
                // for an empty title, then the case-insensitive title match.
                if(filteredList!=null && !filteredList.isEmpty()){
                    couponGridAdapter.setCoupons(filteredList);
                    hasResults = true;
                }
                else if(StringUtils.isEmpty(productParams.getTitle())){
                    hasResults = true;
                    couponGridAdapter.setCoupons(couponsList);
                }
                else{
                    List<CouponFeeds> finalCouponList = new ArrayList<>();
                    for(CouponFeeds couponFeeds: couponsList){
                        if(couponFeeds.getTitle().toLowerCase().contains(productParams.getTitle().toLowerCase())){
                            finalCouponList.add(couponFeeds);
                        }
                    }
                    if(finalCouponList.isEmpty()){
                        hasResults = false;
                        noDataText.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }else {
                        hasResults = true;
                        gridView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        couponGridAdapter.setCoupons(finalCouponList);
                    }
                }
                // Search is wired only after the grid adapter exists, because the text watcher and
                // filterBySearch write into couponGridAdapter.
                if(hasResults) {
                    gridView.setAdapter(couponGridAdapter);
                    couponGridAdapter.notifyDataSetChanged();
                    setupSearch();
                }
                break;
        }
    }

    /**
     * To set adapter to auto complete text view.
     */
    private void setupSearch(){
        // Copies the keyword set into an array in iteration order for the dropdown adapter;
        // keywords must be non-null when this runs.
        searchSuggestions = new String[keywords.size()];
        Iterator<String> iterator = keywords.iterator();
        int index = 0;
        while (iterator.hasNext()){
            searchSuggestions[index] = iterator.next();
            index++ ;
        }
        searchInput.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, searchSuggestions));
        // Suggestions appear once at least three characters have been typed.
        searchInput.setThreshold(3);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion filters the coupons by that exact text and then closes the
                // keyboard.
                filterBySearch(((TextView)view).getText().toString());
                hideKeyboard();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text switches the icon to the clear drawable; an empty box switches it
                // back to the search drawable and hands the full coupon list to the list adapter
                // for layouts 0 and 1, or to the grid adapter otherwise.
                if(s.length()>0) {
                    searchEmpty = false;
                    searchIcon.setBackgroundResource(R2.drawable.ic_clear);
                }
                else {
                    searchEmpty = true;
                    searchIcon.setBackgroundResource(R2.drawable.ic_search);
                    if(layoutType==0 || layoutType==1) {
                        couponListAdapter.setCoupons(couponsList);
                        couponListAdapter.notifyDataSetChanged();
                    }
                    else{
                        couponGridAdapter.setCoupons(couponsList);
                        couponGridAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * To update adapter according to search result.
     */
    private void filterBySearch(String keyword) {

        // Matches compare whole titles exactly and case-sensitively, unlike the substring title
        // filter: the keyword "Deal" matches a coupon titled "Deal" but not "Big Deal". Each pick
        // replaces filteredList with a new list, which onSaveInstanceState then saves.
        int count = couponsList.size();
        filteredList = new ArrayList<>();
        for(int i = 0; i < count; i++){
            if(keyword.equals(couponsList.get(i).getTitle())){
                filteredList.add(couponsList.get(i));
            }
        }
        // Layout 0 pushes the result into the list adapter and layout 5 into the grid adapter;
        // other layout types leave both adapters as they are.
        if(layoutType==0){
            couponListAdapter.setCoupons(filteredList);
            couponListAdapter.notifyDataSetChanged();
        }
        else if(layoutType==5){
            couponGridAdapter.setCoupons(filteredList);
            couponGridAdapter.notifyDataSetChanged();
        }

    }
}
