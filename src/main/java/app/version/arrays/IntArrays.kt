/*
 * Adds a linear search to IntArray: indexOf returns the first matching index or -1, and contains
 * tests that result.
 */
package app.version.arrays

operator fun IntArray.contains(i: Int) = indexOf(i) >= 0

fun IntArray.indexOf(i: Int): Int {
    for (j in this.indices) {
        if (i == this[j])
            return j
    }
    return -1
}
