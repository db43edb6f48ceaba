/*
 * Sets up a screen that holds a single RecyclerView. onCreate inflates the layout, finds the list
 * by id and gives it a LinearLayoutManager built from the application context, so any rows stack
 * vertically.
 */
package com.dorletra.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorletra.R
import com.dorletra.adapter.EarnMoreNewAdapter

class EarnMoreActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var rv_earn_more_new: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var earnMoreList: ArrayList<EarnMoreBean>
    lateinit var earnMoreNewAdapter: EarnMoreNewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earn_more)
        rv_earn_more_new = findViewById<RecyclerView>(R.id.rv_earn_more_new)
        linearLayoutManager = LinearLayoutManager(applicationContext)
        rv_earn_more_new.setLayoutManager(linearLayoutManager)
    }
}
