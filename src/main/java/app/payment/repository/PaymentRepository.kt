package app.payment.repository

/** The payment calls' repository, under the package the use cases import it from. */
typealias PaymentRepository = app.repository.PaymentRepository
