package form

/** The manual-code dialog's binding, under the package the kind-switch handlers import it from. */
typealias ManualCodeBinding = com.ralnonor.bizli.databinding.ManualCodeBinding
