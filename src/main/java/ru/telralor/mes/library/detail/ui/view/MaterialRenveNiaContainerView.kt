/*
 * Wraps the moderation history layout, attaching it to this LinearLayout on creation, and forwards
 * a moderation status to its moderationStatus child through setStatus.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.MaterialRenveNiaContainerBinding
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus

class MaterialRenveNiaContainerView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	/**
	 * Attached at once (the third argument is true), so the binding's views are children of this
	 * layout from construction on.
	 */
	val binding = MaterialRenveNiaContainerBinding.inflate(
		LayoutInflater.from(context), this, true
	)

	fun setStatus(status: MaterialModerationStatus) {
		binding.moderationStatus.status = status
	}

}
