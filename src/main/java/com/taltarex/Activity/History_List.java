/*
 * Runs Nav_history's screen unchanged, apart from assigning tokenStore first.
 */
package com.taltarex.Activity;

import android.os.Bundle;

import unnamed.OperatorRepository;

/**
 * The drawer's "History" screen: the recharge history list of Nav_history, with its token store
 * set before the list is requested.
 */
public class History_List extends Nav_history {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that Nav_history's onCreate already finds it.
        tokenStore = OperatorRepository.a(this);
        super.onCreate(savedInstanceState);
    }
}
