/*
 * Room DAO for the LoginData table, keyed by profileId. A save replaces any existing row with the
 * same profileId, and both delete queries remove that profile's row.
 */
package login2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface LoginDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveLoginData(loginData: LoginDataEntity): Completable

    @Query("SELECT * FROM LoginData WHERE profileId = :profileId")
    fun getLoginData(profileId: Int): Single<LoginDataEntity>

    @Query("DELETE FROM LoginData WHERE profileId = :profileId")
    fun deleteLoginData(profileId: Int): Completable

    @Query("DELETE FROM LoginData WHERE profileId = :profileId")
    fun deleteLoginDataForProfile(profileId: Int): Completable
}
