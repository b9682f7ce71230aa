/*
 * Maps a DorreTro to a DorreTroModel, copying id, name and type unchanged.
 */
package app.viewmodel.detail

import ru.telralor.mes.library.detail.core.view.model.DorreTroModel
import ru.telralor.mes.model.DorreTro

fun DorreTro.toDorreTroModel() = DorreTroModel(this.id, this.name, this.type)
