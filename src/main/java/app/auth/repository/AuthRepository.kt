package app.auth.repository

/** The auth repository contract under the name the use cases import. */
typealias AuthRepository = app.repository.AuthRepository
