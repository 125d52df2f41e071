/*
 * Holds HTTP client settings, almost all fixed at construction. Only `cookieJar` can be assigned,
 * and only the interceptor lists accept additions. `cookieJar` is lateinit, so reading it before
 * it is set throws UninitializedPropertyAccessException.
 */
package net.garrobex

import app.crashlytics.CookieJar
import common.ConnectionPoolBuilder
import javax.net.SocketFactory
import network.Dns

class HttpClientConfig {
    lateinit var cookieJar: CookieJar
    internal val dispatcher = Dispatcher()
    val interceptors: MutableList<Interceptor> = mutableListOf()
    val networkInterceptors: MutableList<Interceptor> = mutableListOf()
    internal val connectionPool = ConnectionPoolBuilder(18)
    internal val retryOnConnectionFailure = true
    internal val followRedirects = true
    internal val authenticator: Authenticator = Authenticator.NONE
    internal val followSslRedirects = true
    internal val fastFallback = true
    internal val proxyAuthenticator: Authenticator = Authenticator.PROXY_DEFAULT
    internal val systemAuthenticator: Authenticator = Authenticator.SYSTEM
    /**
     * Properties initialize in declaration order. This works because `authenticator` is declared
     * above; moving this line above it would read an unset value.
     */
    internal val defaultAuthenticator: Authenticator = authenticator
    internal val socketFactory: SocketFactory = SocketFactory.getDefault()
    internal val connectionSpecs: List<ConnectionSpec> = Defaults.CONNECTION_SPECS
    internal val protocols: List<Protocol> = Defaults.PROTOCOLS
    internal val dns: Dns = Dns.SYSTEM

    val certificatePinner: CertificatePinner = CertificatePinner.DEFAULT

    /**
     * Connect, read and write timeouts all share the same value.
     */
    internal val connectTimeout = 10000
    internal val readTimeout = 10000
    internal val writeTimeout = 10000
}
