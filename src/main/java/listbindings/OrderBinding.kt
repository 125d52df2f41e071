package listbindings

/** OrderAdapter names the order row's binding so. */
typealias OrderBinding = app.items.MediaItemBinding
