package binding

/** The registration form's binding under the package its fragment imports it from. */
typealias RegistrationFormBinding = com.ralnonor.bizli.databinding.RegistrationFormBinding
