/*
 * Resolves and creates the app's content folders, and fills a scratch folder from bundled assets.
 * Paths derive from the app's internal files directory, except the books folder, which comes from
 * the download preferences when one is saved. getTempFolder both returns and creates the temp tree
 * with its Data subfolders. copyBundledContent wipes that tree, recreates it and copies asset
 * directories into it recursively, logging and skipping failures instead of throwing, so a partial
 * copy is possible.
 */
package app.content2

import android.content.Context
import androidx.core.content.ContextCompat
import app.logging.AppLogger
import app.prefs.DownloadPrefs
import ru.telralor.mes.book_content.model.TestStatisticsColors
import ui.helpers.FolderHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 폴더 관리 담당
 */
class ContentFolders(
    private val context: Context,
    private val downloadPrefs: DownloadPrefs
) {

    fun getBooksFolder(): String {
        // A saved path wins; only a null from the preferences falls back to the default folder
        // under internal storage.
        return downloadPrefs.getDownloadFolderPath() ?: getDefaultBooksFolder()
    }

    fun getDefaultBooksFolder(): String {
        return File(getRootFolder(), "My Textbooks").absolutePath
    }

    fun setBooksFolder(absolutePath: String) {
        downloadPrefs.setDownloadFolderPath(absolutePath)
    }

    /**
     * 교과서 폴더 목록 반환 (내부 및 외부 저장소).
     */
    fun getTextbookFolders(): List<String> {
        return getStorageRoots().map {
            // Gives one entry per storage root, internal first, each passed through ensureDir
            // before its path is returned.
            FolderHelper.ensureDir(File(it, "My Textbooks")).absolutePath
        }
    }

    fun getTempFolder(): File {
        val folder = File(getRootFolder(), "temp")
        if (!folder.exists()) {
            // A mkdirs failure is only logged, so the folder is still returned and later writes
            // into it may fail.
            if (!folder.mkdirs()) {
                AppLogger.error("Can't create folder $folder", IOException(), "CONTENT")
            }
        }

        val path = folder.absolutePath
        // Runs on every call, so the Data subfolders are recreated even when the temp folder
        // already existed without them.
        createContentFolders(path)

        return folder
    }

    private fun getRootFolder(): String {
        return context.filesDir.absolutePath
    }

    @Suppress("SameParameterValue")
    private fun createContentFolders(path: String) {
        val paths = arrayOf(
            "Data/images/",
            "Data/css/",
            "Data/js/",
            "Data/fonts/"
        )

        for (p in paths) {
            val dir = File(path, p)
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    AppLogger.error("Can't create folder $dir", IOException(), "CONTENT")
                }
            }
        }
    }

    private fun getStorageRoots(): List<String> {
        val result = mutableListOf(getRootFolder())
        val ext = ContextCompat.getExternalFilesDirs(context, null)
        result += ext.mapNotNull { it?.absolutePath }
        return result
    }

    fun copyBundledContent() {
        assetCopier.copyAllAssets()
    }

    private val assetCopier = AssetCopier()

    private inner class AssetCopier {

        fun copyAllAssets() {
            // Clearing first means files from an earlier copy never survive; getTempFolder then
            // recreates the empty tree.
            deleteTempFolder()
            val tempFolder = getTempFolder()

            val srcDirs = arrayOf("fonts", "test", "slideshow", "drag_n_drop", "generic", "underline")
            // All these asset directories merge into the same temp folder, so a same-named file
            // from a later directory overwrites an earlier one, since FileOutputStream truncates.
            copyAssetDirs(srcDirs, tempFolder)
            copyAssetsDir("generic_images", File(tempFolder, "images"))
            // Unlike the rest, morphology is copied into the books folder rather than the temp
            // folder.
            copyAssetsDir("morphology", File(getBooksFolder()))
            TestStatisticsColors.generateColoredCircles(tempFolder)
        }

        private fun deleteTempFolder() {
            // getTempFolder creates the tree before it is deleted; here it only supplies the path
            // for the whole tree to be removed.
            val tempPath = getTempFolder().path
            File(tempPath).deleteRecursively()
        }

        private fun copyAssetDirs(names: Array<String>, folder: File) {
            names.forEach { name -> copyAssetsDir(name, folder) }
        }

        private fun copyAssetsDir(srcDir: String, destDir: File) {
            try {
                FolderHelper.ensureDir(destDir)
            } catch (e: IOException) {
                AppLogger.error("Failed to create destination folder ${destDir.absolutePath}", e)
                return
            }

            val assetFiles = try {
                context.assets.list(srcDir)
            } catch (e: IOException) {
                AppLogger.error("Failed to list assets files", e)
                return
            }

            assetFiles?.forEach { filename ->
                val fullPath = "$srcDir/$filename"
                // An entry whose listing is non-empty is treated as a directory and recursed into;
                // for example "fonts/a.ttf" lists nothing, so it is copied as tempFolder/a.ttf.
                if (hasAssetFiles(fullPath)) {
                    copyAssetsDir(fullPath, File(destDir, filename))
                } else {
                    copyAssetFile(srcDir, filename, destDir.absolutePath)
                }
            }
        }

        private fun hasAssetFiles(path: String): Boolean {
            return try {
                val assets = context.assets.list(path)
                (assets?.size ?: 0) > 0
            } catch (_: IOException) {
                false
            }
        }

        private fun copyAssetFile(fromFolder: String, filename: String, toPath: String) {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                inputStream = context.assets.open("$fromFolder/$filename")
                val destFile = File(toPath, filename)
                outputStream = FileOutputStream(destFile)
                // Errors are logged, not thrown, so one failed file does not stop the rest of the
                // loop.
                inputStream.copyTo(outputStream)
            } catch (e: IOException) {
                AppLogger.error("Failed to copy asset $fromFolder/$filename to $toPath", e)
            } finally {
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    AppLogger.error("Failed to close streams", e)
                }
            }
        }
    }

    companion object
}
