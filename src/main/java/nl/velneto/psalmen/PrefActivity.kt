/*
 * Runs the settings screen. The activity shows a layout, reports RESULT_OK to whoever started it,
 * and closes when the up button is pressed. Its nested fragment loads the preference XML. When
 * external storage is not mounted, the fragment turns off and greys out the external-storage
 * checkbox. It also wires a button that, after the user confirms, deletes the files directly
 * inside the app's external and internal files directories.
 */
package nl.velneto.psalmen

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import java.io.File
import nl.velneto.psalmen.viewhelpers.ActionBarHelper

class PrefActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preference)
        // The result is set before anything else, so leaving by back or by the up button both
        // return RESULT_OK with an empty intent.
        setResult(Activity.RESULT_OK, Intent())
        ActionBarHelper.setup(this, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id the action bar gives its up/home button; finishing here
        // simply returns to the calling screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    class PrefsFragment : PreferenceFragmentCompat() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            addPreferencesFromResource(R.xml.pref_general)

            // external storage present?
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                // Setting isChecked also writes false to the stored value when the preference
                // persists, so the setting reads off while storage is missing.
                findPreference<Preference?>("use_external_storage")?.let {
                    val cbPref = it as CheckBoxPreference
                    cbPref.isChecked = false
                    cbPref.isEnabled = false
                    cbPref.setShouldDisableView(true)
                }
            }

            handleRemoveMp3Button()
        }

        private fun handleRemoveMp3Button() {
            val activity = activity
            if (activity == null)
                return
            // Nothing is wired if the fragment has no activity yet or the XML has no preference
            // with this key.
            val removeMp3ButtonPreference = findPreference<Preference>("remove_mp3s") ?: return
            removeMp3ButtonPreference.setOnPreferenceClickListener {
                AlertDialog.Builder(activity).create().apply {
                    setTitle("Verwijder MP3's")
                    setMessage("MP3's verwijderen?")
                    setButton(AlertDialog.BUTTON_POSITIVE, "OK") { _, _ ->
                        // delete files in external and internal app storage
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                            val folder: File = requireActivity().getExternalFilesDir(null)!!
                            // listFiles() returns null when the directory is missing or
                            // unreadable, so the loop falls back to an empty array; only direct
                            // children are deleted, and File.delete() leaves non-empty
                            // subdirectories in place.
                            for (file in folder.listFiles() ?: arrayOf<File>()) {
                                file.delete()
                            }
                        }
                        for (file in requireActivity().filesDir.listFiles() ?: arrayOf<File>()) {
                            file.delete()
                        }
                    }
                    // The negative button does nothing itself; the dialog dismisses on any button.
                    setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel") { _, _ -> }
                    show()
                }
                // Returning true tells the preference framework the click was handled.
                true
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        }
    }
}
