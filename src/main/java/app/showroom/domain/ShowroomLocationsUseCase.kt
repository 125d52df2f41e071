package app.showroom.domain

import app.repository.PaymentRepository

/**
 * As a data class, its equality and hashCode follow the repository instance.
 */
data class ShowroomLocationsUseCase(val repo: PaymentRepository)
