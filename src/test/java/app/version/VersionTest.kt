/*
 * Checks Version as a value type: ordering part by part from major down, equality and hash by the
 * three parts, dotted printing, and refusal of any part outside 0 to 255.
 */
package app.version

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 11. */
class VersionTest {
    @Test
    fun ordersComparesAndPrintsVersions() {
        assertTrue(Version(1, 3, 61) < Version(1, 4, 0))
        // A higher major wins even over a minor and patch at 255.
        assertTrue(Version(2, 0, 0) > Version(1, 255, 255))
        assertTrue(Version(1, 3, 62) > Version.CURRENT)
        assertEquals(Version(1, 3, 61), Version.CURRENT)
        assertEquals(Version(1, 3, 61).hashCode(), Version.CURRENT.hashCode())
        assertNotEquals(Version(1, 3, 6), Version.CURRENT)
        assertEquals("1.3.61", Version.CURRENT.toString())
    }

    @Test
    fun refusesAPartOutsideOneByte() {
        assertThrows(IllegalArgumentException::class.java) { Version(256, 0, 0) }
        assertThrows(IllegalArgumentException::class.java) { Version(0, -1, 0) }
        assertThrows(IllegalArgumentException::class.java) { Version(0, 0, 256) }
        // The largest allowed value in every part constructs without error.
        Version(255, 255, 255)
    }
}
