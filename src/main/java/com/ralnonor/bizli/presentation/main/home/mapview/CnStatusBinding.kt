package com.ralnonor.bizli.presentation.main.home.mapview

import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.MapView

/**
 * Binding of fragment_map, built by MapFragment from the views it looks up (other screens have
 * their own CnStatusBinding). The list's close button (more_button) is also read as imageButton.
 */
class CnStatusBinding(
    @get:JvmName("rootView") val root: ConstraintLayout,
    val backButton: ImageButton,
    val closeButton: ImageButton,
    val mapView: MapView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = root
    val imageButton get() = closeButton
}
