/*
 * Hosts a two-tab pager of friend and saved statuses. If the "appPurchase" flag is false, it also
 * shows a banner ad, but only while a network is connected. initViews builds the pager and the ad
 * once the view exists, and onHiddenChanged restores the action bar title whenever the fragment is
 * shown again.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.main.ResourceIds
import app.autoreply.adapter.PagerTabsAdapter
import app.main.base.BaseFragment
import app.prefs.AppPreferences
import com.google.android.material.tabs.TabLayout
import com.prilavex.autoreply.AppAutoReply
import com.prilavex.autoreply.activity.MainActivity

class StatusFragment : BaseFragment() {
    override fun initViews(view: View) {
        (activity as MainActivity?)!!.updateActionBar(R.string.menu_status, false)
        // childFragmentManager ties the tab fragments to this fragment's lifecycle rather than the
        // activity's.
        val adapter = PagerTabsAdapter(childFragmentManager)
        adapter.addFragment(FriendStatusFragment(), getString(R.string.menu_status))
        adapter.addFragment(SavedStatusFragment(), getString(R.string.saved))
        requireView().findViewById<ViewPager>(ResourceIds.viewPager).setAdapter(adapter)
        // With two pages, a limit of 1 keeps both tab fragments alive while either is on screen.
        requireView().findViewById<ViewPager>(ResourceIds.viewPager).setOffscreenPageLimit(1)
        // TabLayout builds its tabs from the pager's adapter, so the tabs follow the pages added
        // above.
        requireView().findViewById<TabLayout>(ResourceIds.tabLayout)
            .setupWithViewPager(requireView().findViewById(ResourceIds.viewPager))
        if (AppPreferences.holder.instance.getPreference("appPurchase", false)) {
            requireView().findViewById<FrameLayout>(ResourceIds.adContainer).visibility =
                View.GONE
        } else {
            // The banner is requested only when the active network reports connected, the host is
            // a MainActivity and a provider exists; otherwise the container stays empty.
            val cm = activity!!
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            val isConnected = activeNetwork != null && activeNetwork.isConnected
            if (isConnected) {
                val mainActivity = activity as? MainActivity
                if (mainActivity != null) {
                    val adProvider = AppAutoReply.instance?.adProvider
                    if(adProvider != null)
                        adProvider.showBanner(mainActivity, requireView().findViewById<FrameLayout>(ResourceIds.adContainer))
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseResources() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_status, container, false)
    }

    /**
     * Runs on hide and show: resets the title when the fragment becomes visible, and a null
     * activity lands in the catch and is only logged.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            try {
                val activity = activity as MainActivity?
                activity!!.updateActionBar(R.string.menu_status, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
