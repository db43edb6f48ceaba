/*
 * Shared parent activity whose onCreate sets the base layout and fills the four public fields
 * through static factory and accessor calls. A subclass must call super.onCreate before it uses
 * these fields. A subclass that then calls setContentView replaces the base layout but keeps the
 * fields.
 */
package com.taltarex.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import champ.cash.com.R;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.DatabaseHelper;
import unnamed.OperatorRepository;
import unnamed.ServiceFactory;

public class Base_Activity extends AppCompatActivity {

    public ApiService apiService;
    public ApiClient userSession;
    public OperatorRepository analytics;
    public DatabaseHelper preferences;

    public Base_Activity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        this.analytics = OperatorRepository.a(this);
        this.apiService = ServiceFactory.a(ApiService.class);
        this.userSession = ApiClient.a();
        this.preferences = DatabaseHelper.a(this.getApplicationContext());
    }
}
