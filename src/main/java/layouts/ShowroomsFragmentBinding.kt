package layouts

/** The showroom list's binding (layout showrooms_fragment). */
typealias ShowroomsFragmentBinding = com.ralnonor.bizli.databinding.ShowroomsFragmentBinding
