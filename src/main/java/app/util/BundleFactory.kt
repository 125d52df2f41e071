package app.util

typealias BundleFactory = bundle.BundleFactory
