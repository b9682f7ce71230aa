/*
 * Checks getShortName. A legal entity gives one letter, skipping a leading bracket. Other
 * publishers give the first letters of two words, and a null name gives a single space.
 */
package ru.telralor.mes.channels.core.repository.model

import org.junit.Assert.assertEquals
import org.junit.Test

class PublisherDTOTest {

    @Test
    fun shortNameIsFirstLetterForLegalEntityAndTwoInitialsOtherwise() {
        assertEquals("S", PublisherDTO(id = 1, name = "(Star) Media", legalEntity = true).getShortName())
        assertEquals("GH", PublisherDTO(id = 2, name = "Green Hill Press").getShortName())
        assertEquals(" ", PublisherDTO(id = 3, name = null).getShortName())
    }
}
