package binding

/** The click handlers name the same child lookup from this package. */
typealias ViewFinder = viewutil.ViewFinder
