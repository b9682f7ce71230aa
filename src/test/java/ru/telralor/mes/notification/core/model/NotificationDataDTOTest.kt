/*
 * Pins down isLinkData and existSharedFolders with one passing case each and failing cases for
 * empty, blank and absent fields.
 */
package ru.telralor.mes.notification.core.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which detail a notification message shows: its link or its shared folders. */
class NotificationDataDTOTest {

    @Test
    fun linkNeedsTextAndANonBlankUrl() {
        assertTrue(NotificationDataDTO(linkText = "Открыть", linkUrl = "https://example.org").isLinkData())
        assertFalse(NotificationDataDTO(linkText = "", linkUrl = "https://example.org").isLinkData())
        // A URL made only of a space counts as blank, so whitespace alone fails just as an empty
        // link text does.
        assertFalse(NotificationDataDTO(linkText = "Открыть", linkUrl = " ").isLinkData())
        // Leaving linkUrl out entirely fails too.
        assertFalse(NotificationDataDTO(linkText = "Открыть").isLinkData())
    }

    @Test
    fun sharedFoldersNeedAtLeastOneFolder() {
        assertTrue(NotificationDataDTO(sharedFolders = listOf(NotificationDataDTO.SharedFolderDTO(name = "Папка"))).existSharedFolders())
        assertFalse(NotificationDataDTO(sharedFolders = emptyList()).existSharedFolders())
        assertFalse(NotificationDataDTO().existSharedFolders())
    }
}
