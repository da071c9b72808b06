/*
 * Runs the about screen: a title carrying the installed version name, a button that opens a web
 * page through a chooser, and a rate button that tries the store app and then the store web page.
 * Both click handlers are fields built when the activity is constructed and attached in onCreate.
 * A failure to launch ends in a toast rather than a crash, and Up returns to MainActivity.
 */
package nl.velneto.psalmen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import nl.velneto.psalmen.viewhelpers.ActionBarHelper

class AboutActivity : AppCompatActivity() {
    private val reactButtonClickHandler: View.OnClickListener =
        View.OnClickListener { startActivity(Intent.createChooser(newFacebookIntent("https://www.facebook.com/example.page"), "Facebook")) }
    private val rateButtonClickHandler: View.OnClickListener = View.OnClickListener {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=nl.example.psalmen")
        // Tries the store app's own URI scheme first; tryStartActivity returns false when no
        // installed app handles it, so the same intent is retried with the web page address, and
        // the toast is shown only if that also fails.
        if (!tryStartActivity(intent)) {
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=nl.example.psalmen")
            if (!tryStartActivity(intent)) {
                Toast.makeText(this@AboutActivity, "De Android Play Store App is niet geïnstalleerd.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Gets a view intent that opens the url in the Facebook app when it is enabled,
    // otherwise in the browser.
    fun newFacebookIntent(url: String): Intent {
        val pm = packageManager
        var uri = Uri.parse(url)
        try {
            val applicationInfo =
                pm.getApplicationInfo("com.facebook.katana", 0)
            if (applicationInfo.enabled) {
                // Only an enabled app gets the wrapped address; a disabled one falls through with
                // the plain URL, which a browser can open.
                uri = Uri.parse("fb://facewebmodal/f?href=$url")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
        return Intent(Intent.ACTION_VIEW, uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        ActionBarHelper.setup(this, true)
        val reactButton = findViewById<ImageButton>(R.id.react_button)
        reactButton.setOnClickListener(reactButtonClickHandler)
        val rateButton = findViewById<Button>(R.id.rate_button)
        rateButton.setOnClickListener(rateButtonClickHandler)
        val aboutPsalmboekTitle = findViewById<TextView>(R.id.about_psalmboek_title)
        val psalmboekTitle = getString(R.string.psalmboek)
        try {
            // Appends the installed versionName after a space; if the package lookup fails, the
            // catch below shows the title alone.
            aboutPsalmboekTitle.text = psalmboekTitle + " " + baseContext.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            aboutPsalmboekTitle.text = psalmboekTitle
        }
    }

    private fun tryStartActivity(intent: Intent): Boolean {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is turned into false; any other exception from
            // startActivity still propagates.
            return false
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_about, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button.
            val upIntent = Intent(this, MainActivity::class.java)
            // Builds an explicit intent to MainActivity, so Up lands on the main list however this
            // screen was reached.
            NavUtils.navigateUpTo(this, upIntent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
