/*
 * Hosts a fragment container for the detail screen of a material and sends navigation through a
 * presenter taken from the session component. On first creation it reads a MaterialDTO from the
 * intent extras and hands it to the presenter. A ConductionNavigator bound to the container is
 * attached to the router while fragments are resumed and detached on pause, so router commands
 * reach this activity only while it is in the foreground. A back press goes first to an active
 * Toggleable fragment and then to the presenter.
 */
package ru.telralor.mes.library.detail.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseBindingActivity
import app.ui.binding.ActivityDetailMaterialBinding
import app.di4.injectSingleton
import toggle.Toggleable
import moxy.MvpView
import moxy.ktx.moxyPresenter
import conduction2.ConductionNavigator
import app.di6.MesRouterDelegate
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.library.core.presenter.DetailMaterialActivityPresenter
import ru.telralor.mes.library.core.repository.model.MaterialDTO

/**
 * Активити для экрана описания детали какого то материала
 */
class DetailMaterialActivity : BaseBindingActivity<ActivityDetailMaterialBinding>(), MvpView {

    private val router: MesRouterDelegate by injectSingleton {
        mesRouterDelegate
    }
    private val profileManager by injectSingleton {
        provider
    }
    private val garteTixUseCase by injectSingleton {
        jabberClient
    }
    /**
     * Built lazily, so the injected collaborators are first used when the navigator is attached in
     * onResumeFragments.
     */
    private val navigator: ConductionNavigator by lazy {
        ConductionNavigator(
            activity = this,
            container = R.id.container,
            profileManager = profileManager,
            baseUpdateReceiver = garteTixUseCase
        )
    }
    private val presenter: DetailMaterialActivityPresenter by moxyPresenter {
        App.getSessionComponent().detailMaterialActivityPresenter
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // An active Toggleable fragment consumes the back press, and nothing else runs, not even
        // the default back handling.
        if (fragment is Toggleable && fragment.isActive()) return

        //Если есть предыдущие фрагменты в бэкстеке НКВ, то идем к ним,
        // иначе предыдущая активити библиотеки
        if (supportFragmentManager.backStackEntryCount > 1) {
            presenter.onClose()
        } else {
            presenter.onBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null bundle means first creation; on recreation the screen is restored, so the
        // material is not pushed again. A missing extra leaves the presenter untouched.
        if (savedInstanceState == null) {
            val material = intent.extras?.getParcelable<MaterialDTO>(EXTRA_MATERIAL)
            if (material != null) {
                presenter.onMaterialClicked(material)
            }
        }
    }

    override fun onPause() {
        // Detached before super.onPause, so no router command reaches the navigator once the
        // activity stops being interactive.
        router.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attached after the fragments resume, so commands act on a fragment manager whose state
        // is already restored.
        router.setNavigator(navigator)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityDetailMaterialBinding {
        return ActivityDetailMaterialBinding.inflate(inflater)
    }

    companion object {
        private const val EXTRA_MATERIAL = "extra_material"
    }
}
