package events

/** The showroom search's name for the kind-switched collector. */
typealias FlowEventCollector = app.process.CollectorDispatch
