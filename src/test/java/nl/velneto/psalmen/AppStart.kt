/*
 * Starts MainActivity under Robolectric and prints its title, its two section headers, the grid's
 * item count with its first ten labels, and the titles of its options menu. It asserts nothing, so
 * it only fails if building the activity or reading a view throws.
 */
package nl.velneto.psalmen

import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: the host's part only. Starts MainActivity under Robolectric and prints its screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<GridView>(R.id.psalm_grid)
        // onCreateOptionsMenu inflates into a bare MenuBuilder, so the items can be read without
        // an action bar showing them.
        val menu = MenuBuilder(main).also { main.onCreateOptionsMenu(it) }
        println("Title: " + main.title)
        println("Headers: " + main.findViewById<TextView>(R.id.select_psalmen).text + " | " + main.findViewById<TextView>(R.id.select_gezangen).text)
        // Each label comes from a fresh getView call with no recycled view; if the grid had fewer
        // than ten items, this line would throw.
        println("Grid (" + grid.adapter.count + "): " + (0 until 10).joinToString(" ") { (grid.adapter.getView(it, null, grid) as TextView).text })
        println("Menu: " + (0 until menu.size()).joinToString(", ") { menu.getItem(it).title.toString() })
    }
}
