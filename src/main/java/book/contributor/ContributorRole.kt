/*
 * Lists contributor roles, printed as lowercase names and parsed from text regardless of case.
 */
package book.contributor

enum class ContributorRole {
    AUTHORS;

    override fun toString(): String {
        return name.lowercase()
    }

    companion object {
        fun parse(text: String?): ContributorRole? {
            // Matching ignores case, so null or unknown text returns null rather than letting
            // valueOf throw.
            if (text != null && text.lowercase() in ContributorRole.entries.map { it.name.lowercase() }) {
                return ContributorRole.valueOf(text.uppercase())
            }
            return null
        }
    }
}
