/*
 * Push-notification trampoline: createIntent stores a URL under the "link" extra, which onCreate
 * reads back to show a system chooser for viewing it.
 */
package ru.telralor.mes.ui.fcm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class PushLinkActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.getString("link")?.let { openChooser(it) }
        // Called whether or not a link was present, so this activity never stays on screen; it
        // sets no content view.
        finish()
    }

    private fun openChooser(link: String) {
        val uri = Uri.parse(link)
        val openLinkIntent = Intent(Intent.ACTION_VIEW, uri)
        val chooserIntent = Intent.createChooser(openLinkIntent, "Выберите приложение")
        startActivity(chooserIntent)
    }

    companion object PushLinkIntents {

        fun createIntent(context: Context, link: String): Intent {
            return Intent(context, PushLinkActivity::class.java)
                .putExtra("link", link)
        }

    }
}
