package nl.velneto.psalmen

import android.widget.GridView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun showsTheGridOf150Psalms() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(150, activity.findViewById<GridView>(R.id.psalm_grid).adapter.count)
    }
}
