/*
 * Parcelable state for distributing variants among children at a lesson stage. Only the ids and
 * the variant count go into the Parcel. The child list goes into a companion-object cache keyed by
 * lesson and stage, and is read back from there on restore.
 */
package ru.telralor.mes.ui.lesson.teacher.lesson

import android.os.Parcel
import android.os.Parcelable
import ru.telralor.mes.model.ChildInfo

data class VariantDistributionViewState(
    val lessonId: Int,
    val dorreTroId: Int,
    val variantQuantity: Int,
    val childInfoList: List<ChildInfo>
) : Parcelable {

    /**
     * Kotlin evaluates arguments left to right, so the three ints are already read when
     * readChildInfoList runs, and that function relies on this.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        readChildInfoList(source)
    )


    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(lessonId)
            writeInt(dorreTroId)
            writeInt(variantQuantity)
            // Список детей не пишется в парсел, а хранится в кэше по уроку и этапу
            CACHE.store(lessonId, dorreTroId, childInfoList)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<VariantDistributionViewState> {
            override fun createFromParcel(source: Parcel) = VariantDistributionViewState(source)
            override fun newArray(size: Int) = arrayOfNulls<VariantDistributionViewState?>(size)
        }

        private val CACHE = ChildInfoCache()

        val cache: ChildInfoCache
            get() = CACHE

        private fun readChildInfoList(source: Parcel): List<ChildInfo> {
            // Возврат к идентификаторам урока и этапа, записанным в начале этого объекта
            val endPosition = source.dataPosition()
            // For example, if this object starts at position 0, the three reads end at 12.
            // Stepping back 12 bytes reads lessonId at 0 and dorreTroId at 4, and the position
            // is then put back to 12.
            source.setDataPosition(endPosition - 3 * Int.SIZE_BYTES)
            val lessonId = source.readInt()
            val dorreTroId = source.readInt()
            source.setDataPosition(endPosition)

            // Falls back to an empty list when nothing was stored for that pair.
            return CACHE.load(lessonId, dorreTroId) ?: emptyList()
        }
    }

    class ChildInfoCache {
        private val entries = HashMap<Int, HashMap<Int, List<ChildInfo>>>()

        fun store(lessonId: Int, dorreTroId: Int, childInfoList: List<ChildInfo>) {
            // Stores a copy, so later changes to the caller's list do not reach the cache.
            val listToStore = ArrayList(childInfoList)

            if (!entries.containsKey(lessonId)) {
                entries[lessonId] = HashMap()
            }

            entries[lessonId]!![dorreTroId] = listToStore
        }

        fun load(lessonId: Int, dorreTroId: Int): List<ChildInfo>? {
            return entries[lessonId]?.get(dorreTroId)
        }

        fun removeLesson(lessonId: Int) {
            entries.remove(lessonId)
        }
    }
}
