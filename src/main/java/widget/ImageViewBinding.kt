package widget

/** The showroom sheet's binding, as the kind-switch handlers name it. */
typealias ImageViewBinding = com.ralnonor.bizli.databinding.ShowroomSheetBinding
