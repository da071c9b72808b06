package nl.velneto.psalmen.model

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Settings shared by the screens. initFromPreferences fills them from the stored preferences.
 */
object AppContext {
    var textSize: Float = 20f

    fun initFromPreferences(context: Context) {
        // A ListPreference stores its value as a string.
        val size = PreferenceManager.getDefaultSharedPreferences(context).getString("text_size", "20")
        textSize = size?.toFloatOrNull() ?: 20f
    }
}
