/*
 * Holds a three-part version number and packs it into one Int when built, so equality, hashing and
 * ordering all work on that single packed value. Construction throws IllegalArgumentException for
 * any component outside 0 to 255.
 */
package app.version

class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {

    private val packed = pack(major, minor, patch)

    // One byte per component: major in bits 16-23, minor in 8-15, patch in 0-7.
    private fun pack(major: Int, minor: Int, patch: Int): Int {
        if (major < 0 || major > 0xFF || minor < 0 || minor > 0xFF || patch < 0 || patch > 0xFF) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
        // Example: 1.3.61 packs to 65536 + 768 + 61 = 66365.
        return (major shl 16) + (minor shl 8) + patch
    }

    override fun equals(other: Any?): Boolean =
            when {
                this === other -> true
                other !is Version -> false
                this.packed != other.packed -> false
                else -> true
            }

    override fun hashCode(): Int {
        return packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    /**
     * The difference cannot overflow because both packed values lie in 0 to 0xFFFFFF, and its sign
     * orders by major, then minor, then patch.
     */
    override fun compareTo(other: Version) =
            this.packed - other.packed


    companion object {

        @JvmField
        val CURRENT = Version(1, 3, 61)


    }
}
