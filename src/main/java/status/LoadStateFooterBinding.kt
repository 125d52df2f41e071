package status

/** The paging footer's binding (layout load_state_footer). */
typealias LoadStateFooterBinding = com.ralnonor.bizli.databinding.LoadStateFooterBinding
