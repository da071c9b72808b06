/*
 * Covers the remaining screens under Robolectric. It checks the about screen's version line and
 * its react and rate buttons, and it checks that the remove_mp3s preference deletes stored mp3s
 * after confirmation. It also checks which activities show an up button and what pressing home
 * does on each. Package resolution is controlled through the package manager's shadow, so the rate
 * button can be tested both with and without a matching activity.
 */
package nl.velneto.psalmen

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun aboutShowsTheVersionAndRateFallsBack() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Psalmboek 1.0", about.findViewById<TextView>(R.id.about_psalmboek_title).text.toString())
        about.findViewById<android.view.View>(R.id.react_button).performClick()
        // The react button wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).nextStartedActivity.action)

        // With checkActivities on, an intent that no activity resolves makes startActivity throw,
        // as it would on a device.
        shadowOf(about.application).checkActivities(true)
        about.findViewById<android.view.View>(R.id.rate_button).performClick()
        // With nothing able to handle the store intents, the rate button falls back to a toast.
        assertEquals("De Android Play Store App is niet geïnstalleerd.", ShadowToast.getTextOfLatestToast())

        val https = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=nl.example.psalmen"))
        // Registers a handler for the web address only, so the rate button can now start that
        // intent.
        shadowOf(about.packageManager).addResolveInfoForIntent(https, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        about.findViewById<android.view.View>(R.id.rate_button).performClick()
        assertEquals(https.data, shadowOf(about).nextStartedActivity.data)
    }

    @Test
    fun removeMp3sDeletesTheFilesInBothFolders() {
        val prefs = Robolectric.buildActivity(PrefActivity::class.java).setup().get()
        // One file goes in internal storage and one in external storage, so that both deletion
        // paths are covered.
        val files = listOf(File(prefs.filesDir, "mp001r60ds.mp3"), File(prefs.getExternalFilesDir(null), "mp002-iso.mp3"))
        files.forEach { it.writeText("mp3") }
        val fragment = prefs.supportFragmentManager.findFragmentById(R.id.prefs_fragment) as PreferenceFragmentCompat
        // Clicking the preference opens a confirmation dialog; nothing is deleted until its
        // positive button is pressed.
        fragment.findPreference<androidx.preference.Preference>("remove_mp3s")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs work that the confirmation posted to the main looper before the files are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The internal file must always be gone. The external file is expected to remain only when
        // external storage is not reported as mounted.
        assertEquals(listOf(false, android.os.Environment.getExternalStorageState() != android.os.Environment.MEDIA_MOUNTED), files.map { it.exists() })
    }

    @Test
    fun upLeavesEveryScreenButTheMainOne() {
        // PsalmActivity needs a psalm id in its intent to load a text.
        val psalm = Intent().putExtra(MainActivity.PARAMETER_PSALM_ID, 1)
        // SearchActivity leaves home to AppCompat and About to NavUtils: both go up to the manifest's parent,
        // which Robolectric's Activity.navigateUpTo does not carry out
        for (type in listOf(SearchActivity::class.java, AboutActivity::class.java)) {
            val activity = Robolectric.buildActivity(type).setup().get()
            // clickMenuItem returns whether the home item was handled; the manifest must name
            // MainActivity as the parent.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home))
            assertEquals(MainActivity::class.java.name, androidx.core.app.NavUtils.getParentActivityName(activity))
        }
        for ((type, intent) in listOf(PsalmActivity::class.java to psalm, PrefActivity::class.java to Intent())) {
            val activity: AppCompatActivity = Robolectric.buildActivity(type, intent).setup().get()
            // These two activities turn on the up button, and pressing home must finish them.
            assertTrue(type.name, activity.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
            shadowOf(activity).clickMenuItem(android.R.id.home)
            assertTrue(type.name, activity.isFinishing)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen is the root, so it shows no up button.
        assertFalse(main.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
    }
}
