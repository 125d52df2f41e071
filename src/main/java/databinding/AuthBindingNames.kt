package databinding

// Names the sign-in helpers give the bindings of the reset screens.
typealias ResetPhoneBinding = com.ralnonor.bizli.databinding.ResetPhoneBinding
typealias ResetOtpBinding = com.ralnonor.bizli.databinding.ResetOtpBinding
