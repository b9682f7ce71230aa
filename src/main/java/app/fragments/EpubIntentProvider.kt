/*
 * Supplies an IntentScreen whose lambda combines a Context with the captured BookInfo to produce
 * an EpubActivity intent.
 */
package app.fragments

import android.content.Context
import ru.telralor.mes.book_content.epub.model.BookInfo
import ru.telralor.mes.book_content.epub.ui.EpubActivity

class EpubIntentProvider(bookInfo: BookInfo) :
    IntentScreen({ ctx: Context ->
        EpubActivity.createIntent(
            ctx, bookInfo
        )
    })
