package app.bundle

typealias BundleFactory = bundle.BundleFactory
