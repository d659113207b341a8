package app.reflect;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class ReflectAccess {
    public static final app.reflect.ReflectAccess impl;

    public abstract void makeAccessible(AccessibleObject accessibleObject);

    static {
        final app.reflect.ReflectAccess ref;
        // Picked once, when the class loads: Java before 9 gets the legacy access, later versions
        // the modern one.
        if (JavaVersion.getMajorJavaVersion() < 9) {
            ref = new LegacyReflectAccess();
        } else {
            ref = new ModernReflectAccess();
        }

        impl = ref;
    }
}
