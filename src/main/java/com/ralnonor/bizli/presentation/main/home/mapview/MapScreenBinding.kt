package com.ralnonor.bizli.presentation.main.home.mapview

import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.MapView

/**
 * Binding of fragment_map, built by MapFragment from the views it looks up. closeButton
 * (more_button) closes the technician list under the map.
 */
class MapScreenBinding(
    @get:JvmName("rootView") val root: ConstraintLayout,
    val backButton: ImageButton,
    val closeButton: ImageButton,
    val mapView: MapView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = root
}
