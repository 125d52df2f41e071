package bindings

// Names the sign-in fragments give their bindings and view-model delegate.
typealias ResetPhoneBinding = com.ralnonor.bizli.databinding.ResetPhoneBinding
typealias ResetOtpBinding = com.ralnonor.bizli.databinding.ResetOtpBinding
typealias ViewModelDelegate = Lazy<app.auth.viewmodel.AuthViewModel>
