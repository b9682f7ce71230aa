/*
 * Turns a finished download into a final status and byte count. Error statuses pass through
 * unchanged. A request without an unzip directory succeeds as it is, and otherwise the file is
 * extracted into that directory, replacing what was there before. Exceptions during extraction
 * become error statuses instead of being thrown.
 */
package ru.telralor.mes.http_downloader

import app.logging.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.zip.ZipException
import java.util.zip.ZipFile

class FilePostProcessor {

    fun process(info: DownloadInfo): Result {
        return if (info.status.isError()) {
            Result(info.status, info.downloadedBytes)
        } else {
            val downloadDir = info.request.unzipDir
            if (downloadDir == null) {
                Result(DownloadStatus.SUCCESSFULL, info.downloadedBytes)
            } else {
                // On this path the reported bytes are the total uncompressed bytes written, not
                // the downloaded size.
                unzip(info.file, downloadDir)
            }
        }
    }

    class Result(
        private val status: DownloadStatus,
        private val bytes: Long
    ) {
        fun getBytes(): Long {
            return bytes
        }

        fun getStatus(): DownloadStatus {
            return status
        }
    }

    private fun unzip(zipFile: File, targetDirectory: File): Result {
        var bytesWritten = 0L
        var result: Result
        try {
            val buffer = ByteArray(1024)
            // The root's canonical path is taken once and reused for every entry, so each entry is
            // checked against the same resolved root.
            val rootDirCanonicalPath = targetDirectory.canonicalPath
            ZipFile(zipFile).use { zip ->
                targetDirectory.deleteRecursively()
                Collections.list(zip.entries()).forEach { entry ->
                    val targetFile = File(rootDirCanonicalPath, entry.name)
                    val fileCanonicalPath = targetFile.getCanonicalPath()
                    // Entries must stay inside the target directory
                    if (fileCanonicalPath != rootDirCanonicalPath &&
                        !fileCanonicalPath.startsWith(rootDirCanonicalPath + File.separator)
                    ) {
                        AppLogger.debug("Root dir ${fileCanonicalPath} | $rootDirCanonicalPath", "APP_TAG")
                        // An entry such as ../x resolves outside the root. The exception is caught
                        // below as UNKNOWN_ERROR, and files already extracted are left in place.
                        throw SecurityException("Root dir must not change")
                    }
                    if (entry.isDirectory) {
                        targetFile.mkdirs()
                        return@forEach
                    } else {
                        targetFile.parentFile?.apply {
                            mkdirs()
                        }
                    }

                    FileOutputStream(targetFile).use { outputStream ->
                        zip.getInputStream(entry).use { inputStream ->
                        var readCount = 0
                        // read returns -1 at the end of the entry. Each chunk of up to 1024 bytes
                        // is added to a running total that spans all entries.
                        while (inputStream.read(buffer).also { readCount = it } >= 0) {
                            bytesWritten += readCount.toLong()
                            outputStream.write(buffer, 0, readCount)
                        }
                        }
                    }
                }
            }
            result = Result(DownloadStatus.SUCCESSFULL, bytesWritten)
        } catch (e: ZipException) {
            result = Result(DownloadStatus.FILE_FORMAT_ERROR, bytesWritten)
        } catch (e: IOException) {
            result = Result(DownloadStatus.FILE_ERROR, bytesWritten)
        } catch (e: Exception) {
            result = Result(DownloadStatus.UNKNOWN_ERROR, bytesWritten)
        }
        return result
    }

}
