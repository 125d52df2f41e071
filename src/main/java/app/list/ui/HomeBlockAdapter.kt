/*
 * Fills the home grid with tiles. Each row is a Holder whose ItemHomeBlockBinding is inflated
 * without being attached to the parent. Binding a row casts its entry to HomeItem, sets the name
 * and the cached icon, and installs a touch-aware click listener. That listener is a ClickHandler
 * built from the item and the adapter itself, whose public fields carry the navigation, activity,
 * view model and callback context.
 */
package app.list.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.auth.reset.ClickHandler
import app.main.jobs.HomeViewModel
import app.media.loadImageWithCache
import app.media.setClickListenerWithTouch
import app.model.HomeItem
import app.store.PreferenceStore
import com.ralnonor.bizli.databinding.ItemHomeBlockBinding

/**
 * The home grid: one tile (icon and name) per button. A tap goes through ClickHandler 18: a button
 * with a sub-block shows its children, any other is handed to onItemClicked.
 */
class HomeBlockAdapter(
    val items: List<Any>,
    val navController: NavController,
    val activity: FragmentActivity,
    val mainViewModel: HomeViewModel,
    val appPref: PreferenceStore,
    val lifecycleOwner: LifecycleOwner,
    val onItemClicked: (Any?) -> Unit,
) : RecyclerView.Adapter<HomeBlockAdapter.Holder>() {
    class Holder(val binding: ItemHomeBlockBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemHomeBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * items is typed List<Any>, but each entry must be a HomeItem; any other type throws
         * ClassCastException here.
         */
        val item = items[position] as HomeItem
        holder.binding.displayName.text = item.displayName
        holder.binding.icon.loadImageWithCache(item.icon)
        holder.binding.root.setClickListenerWithTouch(ClickHandler(18, item, this))
    }

    /**
     * Counts every entry of items, so each bound position indexes a real element.
     */
    override fun getItemCount() = items.size
}
