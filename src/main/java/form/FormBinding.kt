package form

/** The manual-code dialog's binding, as the kind-switch handlers name it. */
typealias FormBinding = com.ralnonor.bizli.databinding.ManualCodeBinding
