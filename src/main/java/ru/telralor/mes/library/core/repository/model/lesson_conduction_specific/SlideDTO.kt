/*
 * Holds one slide entry of a lesson stage as a DorreTroDataDTO subtype, with every field
 * nullable and tied to a key string.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App

@Keep
data class SlideDTO(
    @SerializedName("material_key")
    override val materialKey: String?,

    @SerializedName("title")
    override val title: String?,

    @SerializedName("display_type")
    val deviceType: DorreTroBookItem.DeviceType?,

    @SerializedName("uid")
    val uid: String?,

    @SerializedName("pathIndex")
    val pathIndex: Int?,

    @SerializedName("preview_image")
    val previewImage: String?

) : DorreTroDataDTO()
{
    // Полный адрес превью, собранный из схемы и хоста сервера; пустая строка, если превью нет
    val previewImageAbsolutePath get() = let {
        previewImage?.let {
            App.getAppComponent().updateChecker.serverConfig.serverUrl.let {
                "${it.scheme}://${it.host}/$previewImage"
            }
        } ?: ""
    }
}
