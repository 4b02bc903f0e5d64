/*
 * Checks in and indexOf on IntArray: 4 sits at indices 0 and 2, so indexOf gives the first, 0, and
 * a missing value or an empty array gives -1.
 */
package app.version.arrays

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 12. */
class IntArraysTest {
    @Test
    fun inAndIndexOfFindTheFirstMatch() {
        val array = intArrayOf(4, 7, 4)
        assertTrue(7 in array)
        assertFalse(5 in array)
        assertEquals(0, array.indexOf(4))
        assertEquals(1, array.indexOf(7))
        assertEquals(-1, array.indexOf(5))
        assertEquals(-1, intArrayOf().indexOf(0))
    }
}
