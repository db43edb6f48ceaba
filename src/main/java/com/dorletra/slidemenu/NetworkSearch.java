/*
 * Inflates the network search screen and keeps references to its country spinner, search button
 * and the two text views for country earnings and joining count.
 */
package com.dorletra.slidemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;

public class NetworkSearch extends Fragment{
	
	Spinner country_spnr;
	Button ns_search_btn;
	TextView total_earning,total_joining;

		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	       
	        // attachToRoot is false because the fragment host adds the returned view to container
	        // itself.
	        View rod = inflater.inflate(R.layout.networksearch, container, false);
	        
	        country_spnr = (Spinner)rod.findViewById(R.id.ns_country_spnr);
	        ns_search_btn = (Button)rod.findViewById(R.id.ns_search_btn);
	        
	        total_earning = (TextView)rod.findViewById(R.id.ns_country_earnings);
	        total_joining = (TextView)rod.findViewById(R.id.ns_country_joining);

	        ns_search_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
	
	        
	        return rod;
			}
}
