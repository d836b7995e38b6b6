/*
 * Shows a three-page swipeable tutorial with tabs and back/next buttons. Every page selection,
 * whether from a swipe, a tab tap or a button, is forwarded to `TutorialViewModel.page`. The
 * activity observes that value to show or hide the back button and relabel the next button.
 * Pressing next on the last page records the tutorial as seen, opens `PreLoginActivity` and closes
 * this screen.
 */
package com.bradelia.consumer.launch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bradelia.consumer.R
import com.bradelia.consumer.login.view.PreLoginActivity
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TutorialActivity : AppCompatActivity() {
    /**
     * It is used only from `onCreate` and UI callbacks on the main thread, so lazy initialisation
     * needs no locking.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<TutorialViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        val tabLayout: TabLayout = findViewById(R.id.tab_layout)
        // Tabs and pager are linked both ways: tapping a tab changes the page, and paging moves
        // the tab indicator.
        tabLayout.setupWithViewPager(findViewById(R.id.tutorial_view_pager))
        findViewById<ViewPager>(R.id.tutorial_view_pager).apply {
            // With this behaviour only the visible fragment is resumed, and off-screen pages stay
            // at STARTED.
            adapter = object : FragmentPagerAdapter(this@TutorialActivity.supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        0 -> LaunchTutorialFragment.get(R.layout.fragment_launch_tutorial_1)
                        1 -> LaunchTutorialFragment.get(R.layout.fragment_launch_tutorial_2)
                        2 -> LaunchTutorialFragment.get(R.layout.fragment_launch_tutorial_3)
                        else -> Fragment()
                    }
                }

                override fun getCount(): Int {
                    // This count must match the three `getItem` branches, the observer's cases 0–2
                    // and the last-page check in the next button.
                    return 3
                }
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Button-driven `currentItem` changes also fire this callback, so the view model's
                // page stays in sync however the page changed.
                override fun onPageSelected(position: Int) {
                    viewModel.pageChanged(position)
                }

            })
        }
        findViewById<TextView>(R.id.text_back).setOnClickListener {
            findViewById<ViewPager>(R.id.tutorial_view_pager).apply {
                // The back button is hidden on page 0, so in practice this only steps back from
                // pages 1 and 2.
                currentItem -= 1
            }
        }
        findViewById<TextView>(R.id.text_next).setOnClickListener {
            findViewById<ViewPager>(R.id.tutorial_view_pager).apply {
                // With 3 pages the last index is 3 − 1 = 2. If the adapter were null the target
                // would be −1, which `currentItem` never equals.
                if(currentItem == (adapter?.count ?: 0) - 1) {
                    // Completion is saved before leaving, so it is stored even though this
                    // activity finishes right after.
                    viewModel.pageFinish()
                    Intent().apply {
                        setClass(this@TutorialActivity, PreLoginActivity::class.java)
                        startActivity(this)
                        // Finishing removes the tutorial from the back stack, so back from
                        // `PreLoginActivity` won't return here.
                        finish()
                    }
                } else
                    currentItem += 1
            }
        }
        // `page` starts at 0, so the first emission hides the back button before any paging
        // happens.
        viewModel.page.observe(this, Observer {
            when(it) {
                0 -> {
                    findViewById<TextView>(R.id.text_back).visibility = View.GONE
                    findViewById<TextView>(R.id.text_next).text = "下一步"
                }
                1 -> {
                    findViewById<TextView>(R.id.text_back).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text_next).text = "下一步"
                }
                2 -> {
                    findViewById<TextView>(R.id.text_back).visibility = View.VISIBLE
                    // Only the last page gets this distinct label, because next there ends the
                    // tutorial instead of advancing.
                    findViewById<TextView>(R.id.text_next).text = "完成"
                }
            }
        })
    }
}
