/*
 * Gson model for a bound composed document whose file getter builds a document-player URL from the
 * current server config. An encoded file value goes into the query string; when it is absent or
 * encoding fails, the URL falls back to the material id in the path.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

import com.google.gson.annotations.SerializedName

import app.logging.AppLogger

import factory.ServerConfig

import ru.telralor.mes.app.App

import api2.UrlUtils

import java.io.UnsupportedEncodingException

@Keep
data class BindComposedDocumentDTO(
    @SerializedName("key")
    override val key: String?,
    @SerializedName("material_id")
    override val materialId: Long?,
    @SerializedName("material_type")
    override val materialType: MaterialType?,
    @SerializedName("file")
    private val fileInternal: String?
) : UsedMaterialDTO() {
    val file: String
        get() {
            // The local copy lets the null check smart-cast the inherited property.
            val materialId = materialId
            if (materialId != null) {
                // Read on every access, so the URL follows whatever server config is current.
                val serverConfig = App.getAppComponent().updateChecker.currentServerConfig()
                if (fileInternal != null) {
                    try {
                        val encodedFilePath = UrlUtils.encodeValue(fileInternal)
                        return "${serverConfig.scheme}://${serverConfig.host}/document-player?file=$encodedFilePath"
                    } catch (e: UnsupportedEncodingException) {
                        AppLogger.warn(
                            "Не удалось экранировать file при парсинге ComposedDocument",
                            e,
                            "LESSON_TEMPLATE_NEW_FORMAT"
                        )
                    }
                }
                return getOldStylePlayerPath(materialId, serverConfig)
            } else {
                return ""
            }
        }

    private fun getOldStylePlayerPath(@JsonProperty("material_id") materialId: Long, serverConfig: ServerConfig): String {
        return "${serverConfig.scheme}://${serverConfig.host}/document-player/$materialId"
    }
}
