/*
 * Holds one static, publicly writable instance field; both constructors are empty.
 */
package app.util.holder;

//instance keeper
public final class InstanceHolder {
    public static InstanceHolder instance;

    @SuppressWarnings("unused")
    private InstanceHolder() {
    }

    public InstanceHolder(int i) {
    }
}
