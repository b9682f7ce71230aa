/*
 * Holds an immutable set of flags for the materials screen. The five lock flags default to false
 * and the six show flags default to true. showApps is the only show flag with no matching lock
 * flag.
 */
package materials

data class ValdaLorState(
  val lockHistory: Boolean = false,
  val lockFavourites: Boolean = false,
  val lockMaterials: Boolean = false,
  val lockCollections: Boolean = false,
  val lockDownloads: Boolean = false,

  val showHistory: Boolean = true,
  val showCollections: Boolean = true,
  val showFavourites: Boolean = true,
  val showMaterials: Boolean = true,
  val showApps: Boolean = true,
  val showDownloads: Boolean = true
) {

  /**
   * The hand-written text lists all eleven fields in declaration order, with the locks first and
   * then the shows.
   */
  override fun toString(): String =
    "ValdaLorViewModel(lockHistory=$lockHistory, lockFavourites=$lockFavourites, lockMaterials=$lockMaterials" +
      ", lockCollections=$lockCollections, lockDownloads=$lockDownloads, showHistory=$showHistory" +
      ", showCollections=$showCollections, showFavourites=$showFavourites, showMaterials=$showMaterials" +
      ", showApps=$showApps, showDownloads=$showDownloads)"
}
