/*
 * Shows a fixed list of named ranks in a vertical list with dividers between rows. onCreate
 * inflates the layout and builds eighteen MyShopAchiveModel entries, ordered by their last string
 * argument rising from 4000 to 50000000. It then sets MyShopAchivementAdapter, built with the
 * activity and that list, as the RecyclerView's adapter. Every entry has the same first four
 * arguments; only the name and the number string differ.
 */
package com.dorletra.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorletra.R
import com.dorletra.adapter.MyShopAchivementAdapter
import com.dorletra.datamodel.MyShopAchiveModel

class MyShopAchivement : AppCompatActivity() {
    var adaptor: MyShopAchivementAdapter? = null
    var achivementList: ArrayList<MyShopAchiveModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_shop_achivement)
        // LinearLayoutManager(this) defaults to vertical orientation, which the VERTICAL divider
        // added below matches.
        findViewById<RecyclerView>(R.id.rv_achivements).layoutManager = LinearLayoutManager(this)

        // A new list is built on each onCreate, so recreating the activity rebuilds the same
        // eighteen entries rather than adding to old ones.
        achivementList = ArrayList()
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Bronze Star","4000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Silver","8000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Silver Star","10000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Gold","13000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Gold Star","18000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Platinum ","25000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Platinum Star","35000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Diamond ","50000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Diamond Star","75000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Crown Diamond","100000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Crown Diamond Star","150000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Ambassador","200000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Ambassador Star","500000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Champion ","1000000"))

        achivementList?.add(MyShopAchiveModel("1","00","00","00","Champion Star","2000000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Champion Double Star","5000000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Champion Triple Star","15000000"))
        achivementList?.add(MyShopAchiveModel("1","00","00","00","Champion Four Star","50000000"))
        // Draws a divider line between consecutive rows of the vertical list.
        findViewById<RecyclerView>(R.id.rv_achivements).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        // The adapter is set last, after all entries are added, so it starts with the full list.
        findViewById<RecyclerView>(R.id.rv_achivements).adapter =  MyShopAchivementAdapter(this,achivementList)
    }
}
