/*
 * Builds three Cicerone instances, each around one router, and wraps each instance's
 * NavigatorHolder in its own delegate type. A router's cicerone has to exist first, because the
 * delegate providers take it as input. The delegate and the router then share that cicerone, so a
 * navigator set through the delegate receives the commands sent through the router.
 */
package app.di6

import app.actions2.ContentActions
import book.content.nav.BookContentRouter
import com.github.terrakok.cicerone.Cicerone
import navigation.AppRouter

class RouterModule {

    fun provideLoginHelpRouter(cicerone: Cicerone<ContentActions>): LoginHelpRouterDelegate {
        return LoginHelpRouterDelegate(cicerone.getNavigatorHolder())
    }

    fun provideMesCicerone(mesRouter: AppRouter): Cicerone<AppRouter> {
        return Cicerone.create(mesRouter)
    }

    fun provideMesRouter(cicerone: Cicerone<AppRouter>): MesRouterDelegate {
        return MesRouterDelegate(cicerone.getNavigatorHolder())
    }

    fun provideLoginHelpCicerone(loginHelpRouter: ContentActions): Cicerone<ContentActions> {
        return Cicerone.create(loginHelpRouter)
    }

    fun provideStudentLessonFlowCicerone(studentLessonFlowRouter: BookContentRouter): Cicerone<BookContentRouter> {
        return Cicerone.create(studentLessonFlowRouter)
    }

    fun provideStudentLessonFlowRouter(cicerone: Cicerone<BookContentRouter>): StudentLessonFlowRouterDelegate {
        return StudentLessonFlowRouterDelegate(cicerone.getNavigatorHolder())
    }
}
