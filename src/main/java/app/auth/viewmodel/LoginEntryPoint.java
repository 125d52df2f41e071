/*
 * Empty type; LoginActivity's injected component is cast to it.
 */
package app.auth.viewmodel;

public interface LoginEntryPoint {}
