/*
 * Groups six use-case instances into one value; getOTP is typed as RegisterUseCase and verifyOTP
 * as LoginUseCase.
 */
package app.auth.usecase

data class AuthUseCases(
    val login: LoginUseCase,
    val getRegInfo: SetPasswordUseCase,
    val register: RegisterUseCase,
    val getOTP: RegisterUseCase,
    val verifyOTP: LoginUseCase,
    val setPassword: SetPasswordUseCase,
)
