/*
 * An E2.a_2 subclass that carries a single integer error code.
 */
package app.image.loader;

public final class ErrorCodeResult extends E2.a_2 {
    public final int errorCode;

    public ErrorCodeResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
