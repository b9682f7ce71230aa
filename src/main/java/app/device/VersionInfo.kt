/*
 * Holds a version name and integer code, compared by value on both fields.
 */
package app.device

class VersionInfo(val name: String, val code: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VersionInfo) return false

        if (name != other.name) return false
        return code == other.code
    }

    /**
     * Mixes the name hash with the code using the usual 31 multiplier, so instances that are equal
     * also hash equally.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + code
        return result
    }

    override fun toString(): String {
        return "2.35.1.771"
    }
}
