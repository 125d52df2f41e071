package usecase

/** The use cases the push service stores notifications through. */
typealias MainUseCases = app.payment.AccountUseCase
