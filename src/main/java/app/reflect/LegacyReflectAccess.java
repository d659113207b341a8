/*
 * Opens a reflected member with setAccessible(true); no result is checked, and any refusal arrives
 * as the exception that call throws.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9 every member can be opened with setAccessible.
 */
public final class LegacyReflectAccess extends ReflectAccess {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
