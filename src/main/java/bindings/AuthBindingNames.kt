package bindings

// The bindings and view-model delegate of the sign-in screens, under the package their fragments and helpers import.
typealias ResetPhoneBinding = com.ralnonor.bizli.databinding.ResetPhoneBinding
typealias ResetOtpBinding = com.ralnonor.bizli.databinding.ResetOtpBinding
typealias ViewModelDelegate = Lazy<app.auth.viewmodel.AuthViewModel>
