package binding

/** The registration form's binding under the name its fragment uses. */
typealias CnSendBinding = com.ralnonor.bizli.databinding.RegistrationFormBinding
