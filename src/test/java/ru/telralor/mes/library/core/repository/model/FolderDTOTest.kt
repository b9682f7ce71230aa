/*
 * Checks that a folder is read by Gson from the server's snake_case JSON into the expected data
 * object. It then checks that the folder comes back equal after a write to and read from an
 * Android Parcel, both with every field set and with every field but the id null.
 */
package ru.telralor.mes.library.core.repository.model

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FolderDTOTest {

    /**
     * Writes the folder and rewinds the parcel to position 0 so CREATOR reads from the start. The
     * finally block recycles the parcel even when the read throws.
     */
    private fun parcelled(folder: FolderDTO): FolderDTO {
        val parcel = Parcel.obtain()
        try {
            folder.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return FolderDTO.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun serverJsonBecomesFolderWithItsSnakeCaseFields() {
        val json = """{"id":42,"parent_folder_id":7,"name":"Алгебра","folder_type":"user",
            "materials_count":3,"is_system":false}"""

        val folder = Gson().fromJson(json, FolderDTO::class.java)

        assertEquals(FolderDTO(42, 7, "Алгебра", "user", 3, false), folder)
    }

    @Test
    fun folderSurvivesParcelWithValuesAndWithNulls() {
        val full = FolderDTO(42, 7, "Алгебра", "user", 3, true)
        // Every optional field is null here, so a field written without its null marker would read
        // back as some other value and break equality.
        val empty = FolderDTO(1, null, null, null, null, null)

        assertEquals(full, parcelled(full))
        assertEquals(empty, parcelled(empty))
    }
}
