package views

/** The store screens name the same child lookup from this package. */
typealias ViewFinder = viewutil.ViewFinder
