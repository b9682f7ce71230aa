/*
 * Lists the content kinds. Each pairs the string used by the API with a Russian label for display.
 */
package book.contributor

/*
Типы контента.
*/
enum class ContentType2(val apiType: String, val renderValue: String) {
    LABORATORY("laboratory", "лаборатория"),
    IMAGE("image", "изображение"),
    TEXT("text", "текст"),
    VIDEO("video", "видео"),
    VIDEO_LESSON("video_lesson", "видеоурок"),
    TEST("test", "тестовое задание"),
    SOUND("sound", "аудио"),
    FILE("file", "файл")
}
