/*
 * Builds EmptyDataStubView from a Robolectric attribute set and checks its lazy inflation, the
 * texts and action button chosen by show and showNoInternet, and the switch between the message
 * container and the progress view. Attributes give the defaults that each show call falls back to.
 * Arguments passed to show override them for that call only.
 */
package ru.telralor.mes.ui.widget

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.R

@RunWith(RobolectricTestRunner::class)
class EmptyDataStubViewTest {

    /**
     * Each pair is an attribute id and its raw string value, added to the set the way layout XML
     * would supply it.
     */
    private fun stub(vararg attrs: Pair<Int, String>): EmptyDataStubView {
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { (attr, value) -> set.addAttribute(attr, value) }
        return EmptyDataStubView(themedContext(), set.build())
    }

    private fun EmptyDataStubView.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun nothingIsInflatedUntilTheStubIsShown() {
        val view = stub()

        // Before any show call the container and the progress are not in the hierarchy at all, so
        // findViewById returns null rather than a hidden view.
        assertNull(view.findViewById(R.id.emptyDataViewContainer))
        assertNull(view.findViewById(R.id.emptyDataViewProgress))
    }

    @Test
    fun showUsesTheNoDataAttributesAndDefaults() {
        val view = stub(R.attr.stubDescription to "Добавьте первый материал", R.attr.stubActionVisible to "true")

        view.show()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyDataViewContainer).visibility)
        // No title attribute is given, so the title falls back to no_data_message. The description
        // and the action flag come from the attributes.
        assertEquals(view.context.getString(R.string.no_data_message), view.text(R.id.tvHolderTitle))
        assertEquals("Добавьте первый материал", view.text(R.id.tvHolderDescription))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btnHolderAction).visibility)
        // With no background given, the container is expected to carry a plain ColorDrawable of
        // thirdBackgroundColor.
        val background = view.findViewById<View>(R.id.emptyDataViewContainer).background as ColorDrawable
        assertEquals(view.context.getColor(R.color.thirdBackgroundColor), background.color)
    }

    @Test
    fun callerValuesWinOverTheAttributesAndTheRetryButtonReportsClicks() {
        val view = stub(R.attr.stubTitle to "Пусто")
        var retries = 0
        view.onRetryClickListener = { retries++ }

        view.show(titleText = "Ничего не найдено", noDataActionVisible = true)
        view.findViewById<View>(R.id.btnHolderAction).performClick()

        assertEquals("Ничего не найдено", view.text(R.id.tvHolderTitle))
        assertEquals(1, retries)

        // A later show without arguments returns to the stubTitle attribute and to a hidden
        // button, since stubActionVisible was never set. The caller's values do not persist.
        view.show()
        assertEquals("Пусто", view.text(R.id.tvHolderTitle))
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnHolderAction).visibility)
    }

    @Test
    fun noInternetStateHasItsOwnTextsAndActionFlag() {
        // stubInternetActionVisible alone decides the button in the no-internet state;
        // stubActionVisible is not set here.
        val view = stub(R.attr.stubInternetActionVisible to "true")

        view.showNoInternet()

        assertEquals(view.context.getString(R.string.no_internet_title), view.text(R.id.tvHolderTitle))
        assertEquals(view.context.getString(R.string.no_internet_message), view.text(R.id.tvHolderDescription))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btnHolderAction).visibility)
    }

    @Test
    fun progressAndContainerAreNeverShownTogether() {
        val view = stub()

        view.show()
        // showDefaultProgress hides the container that was just shown. show then reverses this,
        // and hideProgressView leaves the progress gone.
        view.showDefaultProgress()
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyDataViewContainer).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyDataViewProgress).visibility)

        view.show()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyDataViewContainer).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyDataViewProgress).visibility)

        view.hideProgressView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyDataViewProgress).visibility)
    }
}
