package app.di5

import app.di6.TextBookModule
import app.model.book.TextbookComponent

interface ScreenComponent {
    fun injectScreenTarget(textbookComponent: TextbookComponent?)

    interface ScreenComponentBuilder {
        fun setScreenModule(module: TextBookModule?): ScreenComponentBuilder?
        fun build(): ScreenComponent
    }

}
