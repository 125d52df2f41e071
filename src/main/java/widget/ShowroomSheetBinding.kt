package widget

/** The showroom sheet's binding, under the package the kind-switch handlers import it from. */
typealias ShowroomSheetBinding = com.ralnonor.bizli.databinding.ShowroomSheetBinding
