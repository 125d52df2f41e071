package app.showroom.domain

import app.payment.repository.PaymentRepository

/**
 * As a data class, its equality and hashCode follow the repository instance.
 */
data class ShowroomLocationsUseCase(val repo: PaymentRepository)
