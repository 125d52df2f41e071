/*
 * Returns the stored MapFragment each time it is invoked, whatever the kind, acting as a function
 * that produces the fragment.
 */
package app.state

import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment

class FragmentProviderLambda(val fragment: MapFragment, val kind: Int) : () -> MapFragment {
    override fun invoke(): MapFragment {
        when (kind) {
            0 -> {
                return this.fragment
            }
            else -> {
                return this.fragment
            }
        }
    }
}
