/*
 * Drives MainActivity under Robolectric. The tests tap grid cells and check the intent each tap
 * starts, switch the grid to the hymn list, open the new-design popup, and inspect the search menu
 * item. The last test follows the settings round trip until the changed text size shows on screen.
 * Taps go through the tap helper, which reads the started intent back from the activity's shadow.
 */
package nl.velneto.psalmen

import android.app.Activity
import android.content.Intent
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with a freshly set-up
     * activity and grid.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val grid = activity.findViewById<GridView>(R.id.psalm_grid)

    private fun tap(position: Int): Intent {
        // getView builds a fresh cell for the clicked position; the position is also passed as the
        // item id.
        grid.performItemClick(grid.adapter.getView(position, null, grid), position, position.toLong())
        // nextStartedActivity pops the most recently recorded intent. If the tap started nothing
        // it is null, and the declared non-null return type makes the helper throw here.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun psalmGridOpensThePsalmTitledWithItsNumber() {
        assertEquals(150, grid.adapter.count)
        val intent = tap(22)
        // Grid positions are zero-based, so position 22 opens psalm 23.
        assertEquals(23, intent.getIntExtra(MainActivity.PARAMETER_PSALM_ID, 0))
        val psalm = Robolectric.buildActivity(PsalmActivity::class.java, intent).setup().get()
        assertEquals("Psalm 23", psalm.title)
    }

    @Test
    fun hymnListOpensTheHymnByItsTagId() {
        activity.findViewById<TextView>(R.id.select_gezangen).performClick()
        // After the hymn header is clicked, the same grid holds 13 entries. Position 5 is the
        // sixth entry, so its description starts with 6 while its id is 161.
        assertEquals(13, grid.adapter.count)
        val intent = tap(5)
        assertEquals(161, intent.getIntExtra(MainActivity.PARAMETER_PSALM_ID, 0))
        assertEquals("6. Twaalf artikelen des geloofs (ber 1)", intent.getStringExtra(MainActivity.PARAMETER_PSALM_DESC))
    }

    @Test
    fun newDesignButtonOpensItsPopup() {
        activity.findViewById<android.view.View>(R.id.new_design_button).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
    }

    @Test
    fun searchMenuIsWiredToTheSearchActivity() {
        val menu = androidx.appcompat.view.menu.MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        // Only the type of the action view is checked, not where a submitted query goes.
        assertTrue(menu.findItem(R.id.menu_search).actionView is SearchView)
    }

    @Test
    fun settingsReturnAppliesTheChangedTextSize() {
        shadowOf(activity).clickMenuItem(R.id.menu_settings)
        val settings = shadowOf(activity).nextStartedActivityForResult
        // PrefActivity is built from the recorded intent. Each of the seven keys must be found in
        // its fragment, and the key is used as the failure message.
        val prefActivity = Robolectric.buildActivity(PrefActivity::class.java, settings.intent).setup().get()
        val fragment = prefActivity.supportFragmentManager.findFragmentById(R.id.prefs_fragment) as PreferenceFragmentCompat
        for (key in listOf("text_size", "psalm_version", "show_rhythm", "play_rythmic", "play_slow", "use_external_storage", "remove_mp3s")) {
            assertNotNull(key, fragment.findPreference(key))
        }
        // commit writes synchronously, so the new size is stored before the result reaches
        // onActivityResult.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("text_size", "32").commit()
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, Intent())
        // TextView.getTextSize reports pixels; the tolerance absorbs float rounding.
        assertEquals(30f, activity.findViewById<TextView>(R.id.select_psalmen).textSize, 0.01f)
    }
}
