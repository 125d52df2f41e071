/*
 * Lets the list screen's generated binding be imported from this package.
 */
package layouts

typealias ListScreenBinding = com.ralnonor.bizli.databinding.ListScreenBinding
