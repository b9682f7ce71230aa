/*
 * App-wide map from string keys to RecyclerView.v instances, each created on first request.
 * releaseAll calls b on each one but keeps them all in the map.
 */
package dependencies

import androidx.recyclerview.widget.RecyclerView

object ViewPoolCache {

    private val pools = hashMapOf<String, RecyclerView.v>()

    fun releaseAll() {
        for (pool in pools.values) {
            pool.b()
        }
    }

    fun getPool(key: String): RecyclerView.v = pools.getOrPut(key) { RecyclerView.v() }

}
