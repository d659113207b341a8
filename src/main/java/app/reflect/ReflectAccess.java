/*
 * Picks one reflection-access strategy when the class loads: the legacy one below Java 9, the
 * modern one from 9 on, shared through impl.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class ReflectAccess {
    public static final ReflectAccess impl;

    public abstract void makeAccessible(AccessibleObject accessibleObject);

    static {
        if (JavaVersion.getMajorJavaVersion() < 9) {
            impl = new LegacyReflectAccess();
        } else {
            impl = new ModernReflectAccess();
        }
    }
}
