package app.list.ui

import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import app.model.BannerItem

/** A long press on a banner (kind 1) opens its link, when it has one. */
class BannerLongClickListener(private val kind: Int, private val item: BannerItem, private val fragment: Fragment) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val url = item.url
        if (url.isNullOrBlank()) return false
        CustomTabsIntent.Builder().build().launchUrl(fragment.requireContext(), Uri.parse(url))
        return true
    }
}
