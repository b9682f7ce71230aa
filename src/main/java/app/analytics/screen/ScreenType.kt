/*
 * Lists the screens that are reported to analytics. Each carries a Russian display name, which
 * AnalyticsTracker joins with the user type to build the reported screen name.
 */
package app.analytics.screen

/**
 * displayName is part of the tracked event name, so renaming a value changes what is recorded for
 * that screen.
 */
enum class ScreenType (val displayName: String) {
    Schedule("Расписание"),
    Journal("Журнал"),
    Library("Библиотека"),
    Downloads("Загрузки"),
    Cabinet("Кабинет"),
    Lesson("Урок"),
    LessonPreview("Предпросмотр урока"),
    BookReaderLocal("Чтение книги локально"),
    MaterialOnline("Материал on-line"),
    MaterialDetails("Детальный просмотр материала"),
    MaterialViewHistory("История просмотров материала"),
    Favorites("Избранное"),
    Channels( "Каналы"),
    ChannelsList("Все каналы"),
    ChannelsSubscribed("Подписки"),
    Feed("Главная"),
    Filters("Фильтры"),
    SubjectSelector("Выбор предмета"),
    ThemeSelector("Выбор темы"),
    Collections("Коллекции"),
    SearchHistory("Поиск по материалам"),
    CreatedMaterials("Созданные материалы"),
    MyApps("Мои приложения"),
    ValdaLorSelector("Выбор моих материалов"),
}
