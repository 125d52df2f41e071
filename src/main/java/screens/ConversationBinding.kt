/*
 * Makes the generated conversation binding importable from the screens package.
 */
package screens

typealias ConversationBinding = com.ralnonor.bizli.databinding.ConversationViewBinding
