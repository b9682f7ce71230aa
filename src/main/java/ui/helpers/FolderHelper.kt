/*
 * Makes sure that a folder exists before files are written into it.
 */
package ui.helpers

import java.io.File
import java.io.IOException

object FolderHelper {

    /**
     * Creates [dir] with any missing parents and returns it. Throws IOException when the folder
     * is not there afterwards, for example when a file of that name stands in its place.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun ensureDir(dir: File): File {
        if (!dir.isDirectory && !dir.mkdirs() && !dir.isDirectory) {
            throw IOException("Cannot create folder ${dir.absolutePath}")
        }
        return dir
    }
}
