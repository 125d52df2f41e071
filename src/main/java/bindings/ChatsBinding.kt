/*
 * Exposes the chat screen's generated view binding under this package.
 */
package bindings

typealias ChatsBinding = com.ralnonor.bizli.databinding.ChatsBinding
