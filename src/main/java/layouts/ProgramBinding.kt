package layouts

/** The showroom list's binding (layout showrooms_fragment). */
typealias ProgramBinding = com.ralnonor.bizli.databinding.ShowroomsFragmentBinding
