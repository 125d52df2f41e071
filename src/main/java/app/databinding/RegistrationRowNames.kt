package app.databinding

/** The showroom picker row's binding under the name its adapter uses. */
typealias CnStatusBinding = com.ralnonor.bizli.databinding.ShowroomPickRowBinding
