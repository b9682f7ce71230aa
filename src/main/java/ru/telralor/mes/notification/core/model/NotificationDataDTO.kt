/*
 * Nullable notification payload with nested styling, hide, and shared-folder types, where each
 * field carries a @SerializedName key string. @Keep stops shrinking from removing these classes. Two helpers
 * report whether shared folders or a complete link are present.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationDataDTO(
  @SerializedName("hide-props") val hideProps: HidePropsDTO? = null,
  @SerializedName("shared_folders") val sharedFolders: List<SharedFolderDTO>? = null,
  @SerializedName("styles") val styles: StylesDTO? = null,
  @SerializedName("title") val title: String? = null,
  @SerializedName("body") val body: String? = null,
  @SerializedName("link_text") val linkText: String? = null,
  @SerializedName("link_url") val linkUrl: String? = null
) {

  @Keep
  data class StylesDTO(
    @SerializedName("container") val container: ContainerDTO? = null,
    @SerializedName("content") val content: ContentDTO? = null
  )

  @Keep
  data class ContainerDTO(
    @SerializedName("background-color") val backgroundColor: String? = null,
    @SerializedName("background-image") val backgroundImage: String? = null
  )

  @Keep
  data class ContentDTO(
    @SerializedName("font-color") val fontColor: String? = null
  )

  /**
   * canHide defaults to false, not null, when it is left out of the constructor.
   */
  @Keep
  data class HidePropsDTO(
    @SerializedName("can_hide") val canHide: Boolean? = false
  )

  @Keep
  data class SharedFolderDTO(
    @SerializedName("folder_type") val folderType: String? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String? = null
  )

  fun existSharedFolders(): Boolean {
    /**
     * True only for a non-null list with at least one element.
     */
    return sharedFolders.isNullOrEmpty().not()
  }

  fun isLinkData(): Boolean {
    // The text only has to be non-empty, while the URL must contain a non-whitespace character.
    // For example, text " " with URL "a" passes, but text "a" with URL " " fails.
    return linkText.isNullOrEmpty().not() && linkUrl.isNullOrBlank().not()
  }
}
