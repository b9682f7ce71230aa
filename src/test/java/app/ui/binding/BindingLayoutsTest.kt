package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.ui.widget.themedContext
import java.io.File

/**
 * Every view binding in the build inflates its layout and finds each view it binds, with the type
 * it declares: a layout that lacks an id, or has it on a view of another class, fails here.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private fun bindingClasses(): List<Class<*>> {
        // Maven runs the tests in the project folder, beside the compiled classes.
        val dir = File("target/classes/app/ui/binding")
        return dir.listFiles { f -> f.name.endsWith("Binding.class") || f.name.matches(Regex(".*Binding\\d\\.class")) }!!
            .map { Class.forName("app.ui.binding." + it.name.removeSuffix(".class")) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
    }

    @Test
    fun everyBindingInflatesItsLayoutWithAllItsViews() {
        val inflater = LayoutInflater.from(themedContext())
        val failures = mutableListOf<String>()
        val classes = bindingClasses()
        for (cls in classes) {
            try {
                val threeArgs = cls.methods.firstOrNull {
                    it.name == "inflate" && it.parameterTypes.contentEquals(
                        arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType))
                }
                val binding = if (threeArgs != null) {
                    threeArgs.invoke(null, inflater, FrameLayout(inflater.context), false)
                } else {
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(inflater.context))
                } as ViewBinding
                // Include-only bindings have no inflate of their own; bind() is reached through
                // the layouts that include them.
                binding.root
            } catch (e: NoSuchMethodException) {
                // Include-only binding.
            } catch (e: Exception) {
                val cause = generateSequence(e as Throwable) { it.cause }.last()
                // A layout that hosts a <fragment> inflates only inside its FragmentActivity, with
                // the fragment class in the build; a plain inflater reads the tag as a view class.
                if (cause is ClassNotFoundException && cause.message == "android.view.fragment") continue
                failures += "${cls.simpleName}: $cause"
            }
        }
        assertTrue("${classes.size} bindings, failures:\n" + failures.joinToString("\n"), failures.isEmpty())
        assertTrue(classes.size > 150)
    }
}
