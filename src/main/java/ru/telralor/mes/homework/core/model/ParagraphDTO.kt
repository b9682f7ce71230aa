/*
 * A node of a nested content tree: each field has a key and a default, and children are nested
 * ParagraphDTO elements. It can be passed through an Android Parcel, where writeToParcel and
 * CREATOR must use exactly the same field order. Children are written recursively as a count
 * followed by each child's fields inline, depth first, so a whole tree round-trips.
 */
package ru.telralor.mes.homework.core.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ParagraphDTO(
    @SerializedName("article")
    @Expose
    val article: String? = null,

    @SerializedName("title")
    @Expose
    val title: String? = null,

    @SerializedName("contentType")
    @Expose
    val contentType: String? = null,

    @SerializedName("elements")
    @Expose
    val elements: List<ParagraphDTO> = mutableListOf(),

    @SerializedName("path")
    @Expose
    val path: String? = null,

    @SerializedName("url")
    @Expose
    val url: String? = null,

    @SerializedName("author")
    @Expose
    val author: String? = null,

    @SerializedName("expandable")
    @Expose
    val isExpandable: Boolean = false,

    @SerializedName("htmlSourceName")
    @Expose
    val htmlSourceName: String? = null,
): Parcelable {
    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(article)
        dest.writeString(title)
        dest.writeString(contentType)
        // The count comes first so the reader knows how many children to read before path follows;
        // each child writes its whole subtree here.
        dest.writeInt(elements.size)
        elements.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(path)
        dest.writeString(url)
        dest.writeString(author)
        // The boolean is stored as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (isExpandable) 1 else 0)
        dest.writeString(htmlSourceName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParagraphDTO> = object: Parcelable.Creator<ParagraphDTO> {
            override fun createFromParcel(source: Parcel): ParagraphDTO {
                // Reads fields in the same order writeToParcel writes them; changing the order on
                // one side breaks every field after it.
                val article = source.readString()
                val title = source.readString()
                val contentType = source.readString()
                val elementsSize = source.readInt()
                val elements = ArrayList<ParagraphDTO>(elementsSize)
                // Each child is read recursively through CREATOR; a count of 0 gives an empty
                // list.
                repeat(elementsSize) {
                    elements.add(CREATOR.createFromParcel(source))
                }
                val path = source.readString()
                val url = source.readString()
                val author = source.readString()
                val isExpandable = source.readInt() != 0
                val htmlSourceName = source.readString()
                return ParagraphDTO(
                    article,
                    title,
                    contentType,
                    elements,
                    path,
                    url,
                    author,
                    isExpandable,
                    htmlSourceName
                )
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ParagraphDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
