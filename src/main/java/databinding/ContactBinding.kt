package databinding

/** The recipient search's binding under the package its fragment imports it from. */
typealias ContactBinding = com.ralnonor.bizli.databinding.ContactBinding
