package app.viewbinding

/** The cart sheet names the child lookup so; it is viewutil.ViewFinder's. */
typealias ChildViewFinder = viewutil.ViewFinder
