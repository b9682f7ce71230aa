/*
 * A base for material detail screens that fixes the view type to LessonView and makes the fragment
 * itself a LessonView.
 */
package app.detail.ui

import app.material.view.LessonView
import j1.a_2
import ru.telralor.mes.library.detail.core.presenter.MaterialDetailedPresenter

abstract class BaseMaterialDetailedFragment<
        V : LessonView,
        P : MaterialDetailedPresenter<V>,
        VB : a_2
        >: MaterialDetailFragment<V, P, VB>(), LessonView
