/*
 * Shows a help screen whose button opens the system's notification-listener access settings and
 * shows a long toast with the revoke_and_grant_again text. initViews sets the action bar title and
 * routes button clicks to this fragment's onClick, and onHiddenChanged sets the same title again
 * whenever the fragment becomes visible after being hidden.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.main.ResourceIds
import app.main.base.BaseFragment
import com.google.android.material.button.MaterialButton
import com.prilavex.autoreply.activity.MainActivity

class NotWorkingFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_notworking, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseResources() {

    }

    override fun initViews(view: View) {
        (activity as MainActivity).updateActionBar(R.string.menu_notworking, false)
        // The fragment itself is the listener, so the click arrives in onClick below.
        view.findViewById<MaterialButton>(ResourceIds.btnDoesntWork).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.btnDoesntWork -> {
                // The settings screen is opened before the toast is shown, so the hint appears
                // over it.
                startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                Toast.makeText(activity, getString(R.string.revoke_and_grant_again), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // initViews sets the title only once, so a fragment shown again by show/hide needs it
        // restored here; any exception, such as a failed cast, is only printed.
        if (!isHidden)
            try {
                (activity as MainActivity).updateActionBar(R.string.menu_notworking, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }
}
