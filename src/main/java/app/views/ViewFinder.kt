package app.views

/** The history rows name the same child lookup from this package. */
typealias ViewFinder = viewutil.ViewFinder
