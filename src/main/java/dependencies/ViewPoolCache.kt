/*
 * App-wide map from string keys to RecyclerView.RecycledViewPool instances, each created on first request.
 * releaseAll calls clear on each one but keeps them all in the map.
 */
package dependencies

import androidx.recyclerview.widget.RecyclerView

object ViewPoolCache {

    private val pools = hashMapOf<String, RecyclerView.RecycledViewPool>()

    fun releaseAll() {
        for (pool in pools.values) {
            pool.clear()
        }
    }

    fun getPool(key: String): RecyclerView.RecycledViewPool = pools.getOrPut(key) { RecyclerView.RecycledViewPool() }

}
