package view

/** The transfer and showroom screens name the same child lookup from this package. */
typealias ViewFinder = viewutil.ViewFinder
