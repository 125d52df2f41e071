package status

/** The paging footer's binding (layout load_state_footer). */
typealias CnStatusBinding = com.ralnonor.bizli.databinding.LoadStateFooterBinding
