/*
 * Builds the home screen from a HomeViewModel that it shares with its host activity. initData asks
 * the model for the user's menu and for news. initUI binds the model's two LiveData lists to a
 * 4-column menu grid and a vertical news list, and each observer replaces its adapter's data
 * wholesale. Taps route outward: a menu item goes through openMenu to the screen for its menu id,
 * and a news item opens WebActivity with that item's HTML content.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.HomeDynamicAdapter
import com.garririx.qlsmanagestation.ui.adapter.HomeMenuAdapter
import com.garririx.qlsmanagestation.ui.bean.HomeDynamic
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean
import com.garririx.qlsmanagestation.ui.view.DisasterActivity
import com.garririx.qlsmanagestation.ui.view.DocManagerActivity
import com.garririx.qlsmanagestation.ui.view.EcologicalActivity
import com.garririx.qlsmanagestation.ui.view.GardenManagerActivity
import com.garririx.qlsmanagestation.ui.view.HistoryMonitorActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.ui.view.WebActivity
import com.garririx.qlsmanagestation.ui.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页：用户的功能菜单（user/getMenusByUid）和园区动态
 */
class HomeFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_home

    // Shared with HomeActivity, which creates it.
    private val mViewModel: HomeViewModel by activityViewModels()

    override fun initData() {
        mViewModel.getMenu()
        // The three arguments are fixed here, and this fragment makes no further getNews call, so
        // only this one request's results are shown.
        mViewModel.getNews(1, 10, 1)
    }

    override fun initUI() {
        val menuAdapter = HomeMenuAdapter()
        rv_home_menu.layoutManager = GridLayoutManager(activity, 4)
        rv_home_menu.adapter = menuAdapter
        // The fragment is the lifecycle owner. A null value becomes an empty list, so the grid
        // clears instead of keeping stale items.
        mViewModel.menuList.observe(this, Observer { menuAdapter.setNewData(it ?: emptyList()) })
        // position indexes the adapter's current data, so the cast to MenuInfoBean holds only
        // while the adapter contains nothing but menu items.
        menuAdapter.setOnItemClickListener { adapter, _, position ->
            openMenu(adapter.data[position] as MenuInfoBean)
        }

        val newsAdapter = HomeDynamicAdapter()
        rv_home_news.layoutManager = LinearLayoutManager(activity)
        rv_home_news.adapter = newsAdapter
        mViewModel.newsList.observe(this, Observer { newsAdapter.setNewData(it ?: emptyList()) })
        // url is sent as an empty string, so WebActivity gets only the html content of the tapped
        // HomeDynamic.
        newsAdapter.setOnItemClickListener { adapter, _, position ->
            startActivity(Intent(activity, WebActivity::class.java)
                .putExtra("html", (adapter.data[position] as HomeDynamic).content)
                .putExtra("url", ""))
        }
    }

    /** Each menu id opens the screen its icon stands for (see HomeMenuAdapter). */
    private fun openMenu(menu: MenuInfoBean) {
        // Example: menuid 71 opens DisasterActivity. Any id outside 68 to 74 falls through to
        // HistoryMonitorActivity, so a new menu id opens that screen until it gets its own branch.
        val intent = when (menu.menuid) {
            68 -> Intent(activity, MainPatrolActivity::class.java)
            69 -> Intent(activity, PatrolFormActivity::class.java)
            70 -> Intent(activity, EcologicalActivity::class.java)
            71 -> Intent(activity, DisasterActivity::class.java)
            72 -> Intent(activity, DocManagerActivity::class.java)
            // Id 73 uses WebActivity the other way round: an empty html and Constants.QLS_DOMAIN
            // as the url.
            73 -> Intent(activity, WebActivity::class.java).putExtra("html", "").putExtra("url", Constants.QLS_DOMAIN)
            74 -> Intent(activity, GardenManagerActivity::class.java)
            else -> Intent(activity, HistoryMonitorActivity::class.java)
        }
        startActivity(intent)
    }
}
