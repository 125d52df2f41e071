/*
 * Exposes the generated conversation view binding under the app.databinding package.
 */
package app.databinding

typealias ConversationViewBinding = com.ralnonor.bizli.databinding.ConversationViewBinding
