/*
 * Checks that the default ReflectAccess implementation is the modern one. It must open this test's
 * own private field and throw InaccessibleObjectException for a field inside java.base.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;

import org.junit.Test;

public class ReflectAccessTest {
    private final String secret = "kept";

    @Test
    public void modernAccessOpensTheAppsOwnMembersOnly() throws Exception {
        assertTrue(ReflectAccess.impl instanceof ModernReflectAccess);
        Field field = ReflectAccessTest.class.getDeclaredField("secret");
        ReflectAccess.impl.makeAccessible(field);
        assertEquals("kept", field.get(this));
        try {
            // String's private field sits in java.base. Reaching the next line means access was
            // granted, so the test fails there.
            ReflectAccess.impl.makeAccessible(String.class.getDeclaredField("value"));
            throw new AssertionError("java.base is not open");
        } catch (InaccessibleObjectException expected) {
        }
    }
}
