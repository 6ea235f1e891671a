/*
 * Shows a bundled FAQ page in a WebView and then recolours parts of that page to match the app
 * theme. initViews sets the action-bar title, enables JavaScript and DOM storage, loads the asset
 * page and installs a client. When the page finishes loading, that client reads the theme's
 * primary colour and injects a script. Views are found through findCachedView, which memoizes
 * findViewById results in a map that is emptied when the view is destroyed or resources are
 * released.
 */
package app.autoreply.fragments

import alina.allanas.autoreply.R
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import app.main.ResourceIds
import app.main.base.BaseFragment
import com.prilavex.autoreply.activity.MainActivity

class HelpFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.help_fragment, container, false)
    }

    /**
     * Lazily created map from view id to looked-up view; it is cleared so that views from a
     * destroyed hierarchy are not returned later.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun releaseResources() {
        viewCache?.clear()
    }

    override fun initViews(view: View) {
        (activity as MainActivity).updateActionBar(R.string.menu_help, false)
        val webView = findCachedView(ResourceIds.webView) as WebView
        webView.settings.domStorageEnabled = true
        // Needed because evaluateJavascript below runs script in the page; that call sits in
        // onPageFinished so the page's elements already exist.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("file:///android_asset/faq.html")
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                val context = requireActivity()
                val styledAttributes = context.obtainStyledAttributes(
                    TypedValue().data,
                    intArrayOf(
                        R.attr.colorPrimary, R.attr.colorPrimaryDark
                    )
                )
                // Index 0 of the array is colorPrimary from the activity's theme; when it is
                // missing, the R.color.colorPrimary resource is the default.
                val primaryColor =
                    styledAttributes.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary))
                // Comes after the read because a recycled TypedArray must not be used again.
                styledAttributes.recycle()
                // Masking drops the alpha byte and %06X zero-pads to six upper-case digits, e.g.
                // 0xFF00A0B0 becomes "#00A0B0", the CSS colour the script assigns to every
                // label-primary and panel-heading element.
                @Suppress("UsePropertyAccessSyntax") val hex = java.lang.String.format(
                    "#%06X", 0xFFFFFF and primaryColor
                )
                (findCachedView(ResourceIds.webView) as WebView).evaluateJavascript(
                    "var labelPrimary = document.getElementsByClassName(\"label-primary\");" +
                            "    for(var i=0;i<labelPrimary.length;i++){" + "      labelPrimary[i].style[\"background\"]=\"" + hex + "\";" + " }" + " var panelHeading = document.getElementsByClassName(\"panel-heading\");" + "    for(var i=0;i<panelHeading.length;i++){ " + "panelHeading[i].style[\"background\"]=\"" + hex + "\";" + "   }",
                    null
                )
            }
        })
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        // A null entry, whether never looked up or stored because findViewById found nothing, is
        // looked up again; with no fragment view the method returns null and caches nothing.
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(id)
            cache[id] = cachedView
        }
        return cachedView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restores this screen's title when the fragment becomes visible again; any exception,
        // such as a failed cast of the activity, is only printed.
        if (!isHidden) {
            try {
                (activity as MainActivity).updateActionBar(R.string.menu_help, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
