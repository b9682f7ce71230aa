/*
 * Drives ContentActivity as a textbook reader in the test runner. It covers opening a book from a
 * host activity and what the reader does with a book that is not cached or whose base is empty. It
 * also covers the reader's favourites and its picture viewer. openBookActivity starts the reader
 * with an intent carrying the book id. The helper physicsBook puts a downloaded book into the
 * textbook cache, and read opens it and waits for its first page and for the favourites work. Test
 * info parsing and its Parcel round trip are checked on their own.
 */
package ru.telralor.mes

import android.app.Activity
import app.di3.UserSessionData
import app.di4.AppComponentHolder
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.HeaderViewListAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.fragments.TabHost
import app.model.book.TextBook
import app.model.book.TextbookComponent
import ru.telralor.mes.book_content.info.ContentInfo
import ru.telralor.mes.book_content.info.ContentInfoParser
import ru.telralor.mes.book_content.info.TestInfo
import org.robolectric.shadows.ShadowAlertDialog
import ru.telralor.mes.library.core.repository.model.BookBaseDTO
import ru.telralor.mes.model.BookType
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.book_content.fragments.BookContentFragment
import ru.telralor.mes.book_content.fragments.textbook.TextbookContentFragment
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import javax.imageio.ImageIO

/**
 * Reading a textbook opens its base through the native engine, here the stand-in libnative_engine.so
 * (stubs/native_engine), which answers as an engine whose base holds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ContentActivityTest {

    @Test
    fun openingABookStartsTheReaderWhichLeavesWhenTheBookIsNotOnTheShelf() {
        // A fresh pupil session, with nothing left over from an earlier test.
        AppComponentHolder.appComponent.sessionCache.destroySession()
        AppComponentHolder.appComponent.sessionCache.createSession(
            UserSessionData(7, 70, "token", false, "", Profiles.UserType.PUPIL)
        )
        // A plain activity plays the screen that opens the book; the intents it starts are read
        // through its shadow.
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The book has no components and is never added to the textbook cache.
        val book = TextBook(918273, "Физика", "", "7", null, emptyList())

        assertTrue(ContentActivity.openBookActivity(detail, book))
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, intent.component!!.className)
        // The book id travels as the KEY_TEXTBOOK extra; -1 here would mean it is missing.
        assertEquals(918273, intent.getIntExtra("KEY_TEXTBOOK", -1))

        // Only create is run, since the reader finishes during it, with RESULT_OK, for a book the
        // cache does not hold.
        val reader = Robolectric.buildActivity(ContentActivity::class.java, intent).create().get()
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
    }

    /** By night too, its bar is white under its accent title. */
    @Test
    @Config(qualifiers = "night")
    fun aDownloadedBookOpensItsBaseAndTheReaderTellsThatItsContentsAreEmpty() {
        TabHost.signIn(7, 70)
        // A component whose file name is its base id with ".datf".
        val component = TextbookComponent(
            BookBaseDTO(1, "0A1B2C40", "textbook", "1.0", "0A1B2C40.datf", 4, true, null), BookType.TEXTBOOK, null
        )
        // Four bytes written after the parent folder is created make the base file exist on disk.
        component.datFile.apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3, 4))
        // Marked as loaded so the reader treats the book as downloaded.
        component.status = TextbookComponent.LoadStatus.LOADED
        val book = TextBook(918274, "Химия", "", "8", null, emptyList()).apply {
            addComponent(component)
            mainComponentId = component.baseId
        }
        // The cache is where the reader finds the book by its id.
        AppComponentHolder.appComponent.textbookCache.addTextbook(book)
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertTrue(ContentActivity.openBookActivity(detail, book))
        val reader = Robolectric.buildActivity(ContentActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The action bar background is read from the reader's own theme under the night qualifier.
        val bar = reader.obtainStyledAttributes(null, androidx.appcompat.R.styleable.ActionBar, androidx.appcompat.R.attr.actionBarStyle, 0)
        // A luminance above 0.9 means a near-white bar.
        assertTrue(Color.luminance((bar.getDrawable(androidx.appcompat.R.styleable.ActionBar_background) as ColorDrawable).color) > 0.9f)
        // A luminance below 0.2 means a dark title.
        assertTrue(Color.luminance(reader.findViewById<TextView>(R.id.tv_actionbar_title).currentTextColor) < 0.2f)

        var dialog: AlertDialog? = null
        // The empty-base dialog appears after setup, so it is polled for.
        waitUntil { dialog = ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog; dialog?.isShowing == true }
        assertEquals(reader.getString(R.string.on_base_header_is_empty), shadowOf(dialog).message.toString())
        assertTrue(reader.findViewById<TextView>(R.id.tv_version).text.contains("-1.-1"))
        // Confirming the dialog closes the reader once the posted work has run.
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TabHost.idle()
        assertTrue(reader.isFinishing)
    }

    /** A test entry's info keeps its exam and check flags in the reader fragment's arguments, also once they went through a Parcel. */
    @Test
    fun aTestEntrysInfoKeepsItsFlagsThroughAParcel() {
        // A TestInfo for a "test" content type with both flags set.
        val info = ContentInfoParser.parse("""{"contentTypes":["test"],"testInfo":{"isExam":true,"needCheck":true}}""", false)
        // The position is reset to 0 so that the bundle is read from its start.
        val parcel = Parcel.obtain().apply { writeBundle(Bundle().apply { putParcelable("info", info) }); setDataPosition(0) }

        // ContentInfo's class loader lets the bundle rebuild the parcelable, and the cast checks
        // that it came back as a TestInfo.
        val back = parcel.readBundle(ContentInfo::class.java.classLoader)!!.getParcelable<ContentInfo>("info") as TestInfo
        // needsCheck reports the JSON's needCheck flag.
        assertTrue(back.isExam && back.needsCheck())
    }

    /** A favourite added while reading is there when the book opens again: the favourites tab is on. */
    @Test
    fun aFavouriteAddedWhileReadingTurnsTheFavouritesTabOnWhenTheBookOpensAgain() {
        TabHost.signIn(7, 70)
        val book = physicsBook(918275, "0A1B2C41")
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()

        val first = read(detail, book)
        // The tap asks the page for its current text. currentBlocks below is the page's answer,
        // and idle runs the insertion that answer posts to the main thread.
        first.get().findViewById<View>(R.id.iv_add_to_fav).performClick()
        (first.get().supportFragmentManager.findFragmentById(R.id.contentFragment) as TextbookContentFragment).currentBlocks("Мера", "", "")
        TabHost.idle()
        // The favourites tab is enabled once a favourite exists.
        assertTrue(first.get().findViewById<View>(R.id.fav_button).isEnabled)
        // The first reader is destroyed so the second one loads the favourites anew.
        first.pause().stop().destroy()

        // The reopened reader finds the saved favourite.
        assertTrue(read(detail, book).get().findViewById<View>(R.id.fav_button).isEnabled)
    }

    /** A double tap on "add to favourites", answered twice by the page before the list updates, lists the favourite once. */
    @Test
    fun aFavouriteAddedTwiceInQuickSuccessionIsListedOnce() {
        TabHost.signIn(7, 70)
        val reader = read(Robolectric.buildActivity(Activity::class.java).setup().get(), physicsBook(918276, "0A1B2C42")).get()
        val host = reader.supportFragmentManager.findFragmentById(R.id.contentFragment) as TextbookContentFragment

        reader.findViewById<View>(R.id.iv_add_to_fav).performClick()
        reader.findViewById<View>(R.id.iv_add_to_fav).performClick()
        // The page answers on its own thread, both times before the main thread runs the posted insertion.
        host.currentBlocks("Мера", "", "")
        host.currentBlocks("Мера", "", "")
        TabHost.idle()
        // Opens the favourites list in the table of contents view.
        reader.findViewById<View>(R.id.fav_button).performClick()
        TabHost.idle()
        // The ListView wraps its adapter for header views, so the favourites are counted on the
        // wrapped adapter.
        assertEquals(1, (reader.findViewById<ListView>(R.id.table_of_content).adapter as HeaderViewListAdapter).wrappedAdapter.count)
    }

    /** A picture wider than a GPU texture opens in the viewer scaled down to fit one. */
    @Test
    fun aWidePictureOpensScaledDownToATextureThatEveryDeviceDraws() {
        TabHost.signIn(7, 70)
        val reader = read(Robolectric.buildActivity(Activity::class.java).setup().get(), physicsBook(918277, "0A1B2C43")).get()
        // A 5000 by 20 pixel PNG written with the JVM's ImageIO.
        val picture = File(reader.cacheDir, "wide.png").apply { ImageIO.write(BufferedImage(5000, 20, BufferedImage.TYPE_INT_RGB), "png", this) }

        (reader.supportFragmentManager.findFragmentById(R.id.contentFragment) as TextbookContentFragment).onImage(picture.path, "Спектр")
        TabHost.idle()
        // The 5000-pixel width comes back as 2048.
        assertEquals(2048, (reader.findViewById<ImageView>(R.id.fullimage).drawable as BitmapDrawable).bitmap.width)
    }

    /** A downloaded textbook whose base holds one word. */
    private fun physicsBook(id: Int, baseId: String): TextBook {
        // The one-word base built by baseZip; its byte size also goes into the component.
        val zip = baseZip("""{"base_version":"1.0","words":{"Масса":"Мера инертности тела."}}""")
        val component = TextbookComponent(
            BookBaseDTO(1, baseId, "textbook", "1.0", "$baseId.datf", zip.size.toLong(), true, null), BookType.TEXTBOOK, null
        )
        component.datFile.apply { parentFile!!.mkdirs() }.writeBytes(zip)
        component.status = TextbookComponent.LoadStatus.LOADED
        return TextBook(id, "Физика", "", "7", null, emptyList()).apply {
            addComponent(component)
            mainComponentId = component.baseId
            // The book is cached inside apply, so every caller gets a book the reader can find.
            AppComponentHolder.appComponent.textbookCache.addTextbook(this)
        }
    }

    /** Opens the book and waits for its first page and for the favourites, which load and save on the app's worker. */
    private fun read(detail: Activity, book: TextBook) = detail.let {
        assertTrue(ContentActivity.openBookActivity(it, book))
        // setup takes the reader through create, start and resume.
        Robolectric.buildActivity(ContentActivity::class.java, shadowOf(it).nextStartedActivity).setup()
    }.also { reader ->
        val host = reader.get().supportFragmentManager.findFragmentById(R.id.contentFragment) as TextbookContentFragment
        // The first page is up once a BookContentFragment is among the content fragment's
        // children.
        waitUntil { host.childFragmentManager.fragments.any { it is BookContentFragment } }
        // The latch opens when the app's background worker runs the countDown queued after the
        // favourites work, and await blocks until then.
        CountDownLatch(1).apply { App.getAppComponent().provider.backgroundWorker.execute(::countDown) }.await()
        // Main-thread work posted by that worker is run next.
        TabHost.idle()
    }
}
