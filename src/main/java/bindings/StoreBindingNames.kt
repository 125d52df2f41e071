package bindings

// The store screens import these bindings from this package.
typealias StoreFragmentBinding = com.ralnonor.bizli.databinding.StoreFragmentBinding
typealias OrdersBinding = com.ralnonor.bizli.databinding.OrdersBinding
