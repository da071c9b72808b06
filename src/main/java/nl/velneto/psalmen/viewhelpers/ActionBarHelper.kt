package nl.velneto.psalmen.viewhelpers

import androidx.appcompat.app.AppCompatActivity

object ActionBarHelper {
    /**
     * Shows the action bar's up button when showUp is true; each activity handles android.R.id.home.
     */
    fun setup(activity: AppCompatActivity, showUp: Boolean) {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(showUp)
    }
}
