/*
 * Parcels a list of subjects and a list of groups. Each list is written as a count followed by its
 * elements, and the creator reads the counts back to know how many elements to rebuild.
 */
package ru.telralor.mes.library.detail.core.view.model

import android.os.Parcel
import android.os.Parcelable
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

data class SubjectGroupViewModel(val subjects: List<SubjectViewModel>, val groups: List<GroupViewModel>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix lets the reader know where the subjects end and the groups start,
        // because elements are written back to back.
        parcel.writeInt(subjects.size)
        // Each element writes itself, and the reader below rebuilds it with that element type's
        // CREATOR from the same position.
        subjects.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(groups.size)
        groups.forEach { it.writeToParcel(parcel, flags) }
    }

    class SubjectGroupViewModelCreator : Parcelable.Creator<SubjectGroupViewModel> {
        override fun createFromParcel(parcel: Parcel): SubjectGroupViewModel {
            // The reads follow the write order: subject count, subjects, group count, groups. An
            // empty list has count 0, so the range is empty and nothing more is read for it.
            val subjectsSize = parcel.readInt()
            val subjectsWithTestCount = ArrayList<SubjectViewModel>(subjectsSize).apply {
                (0 until subjectsSize).forEach { add(SubjectViewModel.CREATOR.createFromParcel(parcel)) }
            }

            val groupsSize = parcel.readInt()
            // The list is pre-sized to the stored count. For example, 2 subjects and 3 groups read
            // 1 + 2 elements, then 1 + 3.
            val groups = ArrayList<GroupViewModel>(groupsSize).apply {
                (0 until groupsSize).forEach { add(GroupViewModel.CREATOR.createFromParcel(parcel)) }
            }

            return SubjectGroupViewModel(subjectsWithTestCount, groups)
        }

        override fun newArray(size: Int): Array<SubjectGroupViewModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubjectGroupViewModel> = SubjectGroupViewModelCreator()
    }
}
