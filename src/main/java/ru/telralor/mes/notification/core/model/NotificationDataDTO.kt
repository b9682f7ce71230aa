/*
 * Nullable notification payload with nested styling, hide, and shared-folder types, where each
 * field carries a c_2 key string. @Keep stops shrinking from removing these classes. Two helpers
 * report whether shared folders or a complete link are present.
 */
package ru.telralor.mes.notification.core.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class NotificationDataDTO(
  @c_2("hide-props") val hideProps: HidePropsDTO? = null,
  @c_2("shared_folders") val sharedFolders: List<SharedFolderDTO>? = null,
  @c_2("styles") val styles: StylesDTO? = null,
  @c_2("title") val title: String? = null,
  @c_2("body") val body: String? = null,
  @c_2("link_text") val linkText: String? = null,
  @c_2("link_url") val linkUrl: String? = null
) {

  @Keep
  data class StylesDTO(
    @c_2("container") val container: ContainerDTO? = null,
    @c_2("content") val content: ContentDTO? = null
  )

  @Keep
  data class ContainerDTO(
    @c_2("background-color") val backgroundColor: String? = null,
    @c_2("background-image") val backgroundImage: String? = null
  )

  @Keep
  data class ContentDTO(
    @c_2("font-color") val fontColor: String? = null
  )

  /**
   * canHide defaults to false, not null, when it is left out of the constructor.
   */
  @Keep
  data class HidePropsDTO(
    @c_2("can_hide") val canHide: Boolean? = false
  )

  @Keep
  data class SharedFolderDTO(
    @c_2("folder_type") val folderType: String? = null,
    @c_2("id") val id: Long? = null,
    @c_2("name") val name: String? = null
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
