/*
 * Persists app version, device and user settings as reactive calls that run on the RxJava IO
 * scheduler. Every save writes the same key to every store in delegates, but every load reads only
 * from preferenceReader, so a value can be read back only if preferenceReader sees what the
 * delegates wrote. Nothing runs until the returned Completable or Single is subscribed.
 */
package app.data

import app.device.DeviceType
import app.device.VersionInfo
import app.storage.PreferenceReader
import app.storage.KeyValueStore
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * The order of delegates is the order of writes, and preferenceReader is the single source for
 * reads.
 */
class SettingsStore(
    private val delegates: List<KeyValueStore>,
    private val preferenceReader: PreferenceReader
) {
    /**
     * The lambda is called with preferenceReader as its receiver and the key as its argument, so a
     * caller can choose the typed getter and its default.
     */
    private fun <T : Any> getValue(key: String, getter: PreferenceReader.(String) -> T): Single<T> {
        return Single.fromCallable {
            preferenceReader.getter(key)
        }.subscribeOn(Schedulers.io())
    }

    // Writes the value into every delegate store
    private fun <T> setValue(
        value: T,
        key: String,
        converter: KeyValueStore.(String, T) -> Unit
    ): Completable {
        // An exception thrown by any delegate becomes the Completable's error.
        return Completable.fromCallable {
            // forEach stops at the first delegate that throws, so the stores before it keep the
            // new value and the stores after it are not written.
            delegates.forEach {
                it.converter(key, value)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * andThen chains the writes in order and starts each one only after the previous one
     * completes, so a failure stops the rest; the build code is written under two keys before the
     * name.
     */
    fun saveVersion(version: VersionInfo): Completable {
        return saveVersionBuild(version.code)
            .andThen(saveVersionBuildDup(version.code))
            .andThen(saveVersionName(version.name))
    }

    /**
     * Writes the build code first and then the name, in the same way as saveVersion.
     */
    fun saveLastRunVersion(version: VersionInfo): Completable {
        return saveLastRunBuild(version.code)
            .andThen(saveLastRunName(version.name))
    }

    fun saveLastInstalledVersion(version: VersionInfo): Completable {
        return saveLastInstalledBuild(version.code)
            .andThen(saveLastInstalledName(version.name))
    }

    /**
     * Код версии сборки по номеру сборки
     */
    private fun saveVersionBuild(value: Int) =
        setValue(value, "ver_build") { k, v -> putInt(k, v) }

    /**
     * Returns -1 when no build code is stored.
     */
    private fun loadVersionBuild() = getValue("ver_build") { getInt(it, -1) }

    /**
     * Запасная переменная под хранение кода версии
     */
    private fun saveVersionBuildDup(value: Int) =
        setValue(value, "ver_build_dup") { k, v -> putInt(k, v) }

    /**
     * Имя версии сборки по номеру сборки
     */
    private fun saveVersionName(value: String) =
        setValue(value, "ver_name") { k, v -> putString(k, v) }

    /**
     * No default is passed here, so what is returned for a missing name depends on
     * preferenceReader's getString.
     */
    private fun loadVersionName() = getValue("ver_name") { getString(it) }

    /**
     * Предыдущий прошлый запуск кода версии
     */
    private fun saveLastRunBuild(value: Int) = setValue(value, "ver_prev_run_build") { k, v ->
        putInt(k, v)
    }

    /**
     * Предыдущий прошлый запуск имени версии
     */
    private fun saveLastRunName(value: String) = setValue(value, "ver_prev_run_name") { k, v ->
        putString(k, v)
    }

    /**
     * Последний код версии, который устанавливало приложение
     */
    private fun saveLastInstalledBuild(value: Int) =
        setValue(value, "ver_prev_inst_build") { k, v -> putInt(k, value) }

    /**
     * Последнее имя версии, которое устанавливало приложение
     */
    private fun saveLastInstalledName(value: String) =
        setValue(value, "ver_prev_inst_name") { k, v -> putString(k, v) }

    /**
     * zip subscribes to both loads and emits one VersionInfo only after both succeed, with the
     * name as the first argument and the build code as the second; an error from either load fails
     * the result.
     */
    fun loadVersion(): Single<VersionInfo> = Single.zip(loadVersionName(), loadVersionBuild()) {x,y->
        VersionInfo(x,y)
    }

    /**
     * Тип сборки конфигурации
     */
    fun saveBuildType(type: String) = setValue(type, "build_type") { k, v -> putString(k, v) }

    /**
     * Версия установленного приложения
     */
    fun saveAppVersion(version: String) =
        setValue(version, "app_version", KeyValueStore::putString)

    /**
     * Текущий уровень API
     */
    fun saveApiLevel(apiLevel: Int) = setValue(apiLevel, "api_level",KeyValueStore::putInt)

    /**
     * Производитель устройства
     */
    fun saveDeviceManufacturer(type: String) =
        setValue(type, "device_manufacturer", KeyValueStore::putString)

    /**
     * Модель устройства
     */
    fun saveDeviceModel(type: String) =
        setValue(type, "device_model", KeyValueStore::putString)

    /**
     * Тип устройства
     */
    fun saveDeviceType(deviceType: DeviceType) = setValue(deviceType, "device_type") { k, v -> putString(k, v.value) }

    fun saveFirstLaunch(firstLaunch: Boolean) =
        setValue(value = firstLaunch, key = "first_launch", converter = KeyValueStore::putBoolean)

    /**
     * ID пользователя
     */
    fun saveUserId(id: String) =
        setValue(value = id, key = "user_identifier", converter = KeyValueStore::putString)


    /**
     * Логин пользователя
     */
    fun saveUserLogin(login: String) =
        setValue(value = login,key = "user_login", converter = KeyValueStore::putString)

    /**
     * ID профиля пользователя
     */
    fun saveUserProfileId(id: String) = setValue(id, "user_prof_id") { k, v -> putString(k, v) }

    /**
     * Тип профиля пользователя
     */
    fun saveUserProfileType(id: String) =
        setValue(id, "user_prof_type") { k, v -> putString(k, v) }

    /**
     * Тип профиля пользователя
     */
    fun loadUserProfileType() = getValue("user_prof_type") { getString(it) }


    /**
     * Сессия учётной записи
     */
    fun saveUserSessionHash(hash: String) =
        setValue(value = hash, key = "user_session_hash", converter = KeyValueStore::putString)

    /**
     * UUID устройство
     */
    fun saveDeviceUuid(uuid: String) =
        setValue(value = uuid, key = "uuid_device", converter = KeyValueStore::putString)

    fun loadDeviceUuid(): Single<String> =
        getValue(key = "uuid_device") {
            // A new random UUID is created on every call, even when a value is already stored
            // under the key.
            val uuid = UUID.randomUUID().toString()
            // The fresh UUID is passed to getOrPut with the key, and whatever getOrPut returns is
            // emitted.
            getOrPut(it, uuid)
        }

    companion object
}
