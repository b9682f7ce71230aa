package ru.telralor.mes.common_ui.shrink

/**
 * Серелизуемый набор состояний для кастомной ConstraintLayout
 */
enum class ShrinkWidgetState {
    /**
     * Состояние свернутого компонента
     */
    COLLAPSED,
    /**
     * Состояние развернутого компонента
     */
    EXPANDED;
}
