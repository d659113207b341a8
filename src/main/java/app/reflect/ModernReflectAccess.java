/*
 * Leaves ReflectAccess callers one outcome to handle: the member ends up accessible or an
 * exception is thrown, so no boolean result needs checking.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InaccessibleObjectException;

/**
 * From Java 9 on, a module may refuse to open its members; trySetAccessible reports that instead
 * of throwing, and the refusal is turned into an exception that names the member.
 */
public final class ModernReflectAccess extends ReflectAccess {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        // trySetAccessible also returns true when the member is already accessible, so calling
        // this twice on the same member is fine.
        if (!accessibleObject.trySetAccessible()) {
            throw new InaccessibleObjectException("Cannot make " + accessibleObject + " accessible");
        }
    }
}
