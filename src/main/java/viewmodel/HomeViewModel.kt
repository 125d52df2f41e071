package viewmodel

/** The home screens' shared view model, under the name its fragments import. */
typealias HomeViewModel = app.main.jobs.HomeViewModel
