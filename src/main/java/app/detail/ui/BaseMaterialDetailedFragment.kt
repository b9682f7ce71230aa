/*
 * A base for material detail screens that fixes the view type to LessonView and makes the fragment
 * itself a LessonView.
 */
package app.detail.ui

import app.material.view.LessonView
import androidx.viewbinding.ViewBinding
import ru.telralor.mes.library.detail.core.presenter.MaterialDetailedPresenter

abstract class BaseMaterialDetailedFragment<
        V : LessonView,
        P : MaterialDetailedPresenter<V>,
        VB : ViewBinding
        >: MaterialDetailFragment<V, P, VB>(), LessonView
