package ru.telralor.mes.common_ui.shrink

/**
 * Листенер для событий старта анимации и конца анимации смены состяний
 */
interface ShrinkingListener {
    /**
     * Запуск анимации
     */
    fun onStartChangeState(toState: ShrinkWidgetState)

    /**
     * Конец анимации
     */
    fun onCompleteChangeState(state: ShrinkWidgetState)
}
