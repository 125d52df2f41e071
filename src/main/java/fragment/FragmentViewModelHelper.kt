package fragment

/** The same static form of fragment-ktx's createViewModelLazy, under the package these callers import. */
typealias FragmentViewModelHelper = viewmodelhelpers.FragmentViewModelHelper
