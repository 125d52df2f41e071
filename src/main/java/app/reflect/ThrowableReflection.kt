package app.reflect

import java.lang.reflect.Method

/** Resolves Throwable.addSuppressed(Throwable) by reflection, if the runtime has it. */
internal object ThrowableReflection {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        // Uses public methods, which include those Throwable inherits or declares publicly.
        val methods = Throwable::class.java.methods
        var method: Method? = null
        for (declaredMethod in methods) {
            if (declaredMethod.name == "addSuppressed") {
                val parameterTypes = declaredMethod.parameterTypes
                // Only the overload taking exactly one Throwable parameter matches.
                if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                    method = declaredMethod
                    break
                }
            }
        }
        // Stays null when the runtime lacks the method, so callers must check before invoking.
        addSuppressedMethod = method
        // getSuppressed is searched for as well, but the result is not kept
        for (declaredMethod in methods) {
            if (declaredMethod.name == "getSuppressed") {
                break
            }
        }
    }
}
