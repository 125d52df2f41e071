package app.payment

/** The use cases the view models reach the data layer through. */
class AppRepository(
    val accountUseCase: AccountUseCase,
)
