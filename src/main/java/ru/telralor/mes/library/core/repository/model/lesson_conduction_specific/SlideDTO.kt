/*
 * Holds one slide entry of a lesson stage as a DorreTroDataDTO subtype, with every field
 * nullable and tied to a key string.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2
import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.app.App

@Keep
data class SlideDTO(
    @c_2("material_key")
    override val materialKey: String?,

    @c_2("title")
    override val title: String?,

    @c_2("display_type")
    val deviceType: DorreTroBookItem.DeviceType?,

    @c_2("uid")
    val uid: String?,

    @c_2("pathIndex")
    val pathIndex: Int?,

    @c_2("preview_image")
    val previewImage: String?

) : DorreTroDataDTO()
{
    // Полный адрес превью, собранный из схемы и хоста сервера; пустая строка, если превью нет
    val previewImageAbsolutePath get() = let {
        previewImage?.let {
            App.appComponent.serverConfig().baseUrl().let {
                "${it.scheme}://${it.host}/$previewImage"
            }
        } ?: ""
    }
}
