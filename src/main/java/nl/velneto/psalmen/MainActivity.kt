/*
 * Runs the start screen: one GridView that switches between the psalm numbers and the gezangen
 * list, with header labels that toggle the mode and highlight the active one. Preferences are
 * loaded into AppContext before either adapter is built, because both size their text from
 * AppContext.textSize. Returning from settings with RESULT_OK reloads them and rebuilds both
 * adapters while keeping the current mode. A grid click becomes a psalm id, taken from the
 * position for psalms or from the view's tag for gezangen, and starts PsalmActivity with that id
 * and a description.
 */
package nl.velneto.psalmen

import android.app.SearchManager
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import nl.velneto.psalmen.model.AppContext
import nl.velneto.psalmen.viewhelpers.ActionBarHelper

class MainActivity : AppCompatActivity(), AdapterView.OnItemClickListener {

    /**
     * Request code matched in onActivityResult to recognise the return from the settings screen.
     */
    private val ADAPT_SETTINGS_REQUEST = 1
    private var mPsalmListAdapter: PsalmListAdapter? = null
    private var mGezangListAdapter: GezangListAdapter? = null
    /**
     * Tracks the mode the grid is in; onItemClick and the rebuild after settings both depend on
     * it.
     */
    private var mGezangenSelected = false
    private var mSearchMenu: MenuItem? = null
    private var mSearchView: SearchView? = null
    private var mSelectPsalmen: TextView? = null
    private var mSelectGezangen: TextView? = null
    private var mNewDesignButton: ImageButton? = null
    /**
     * Captured once in onCreate and used as the gezangen column width.
     */
    private var mScreenWidth = 0

    private val selectPsalmenHandler: View.OnClickListener = View.OnClickListener { showPsalmenList() }
    private val selectGezangenHandler: View.OnClickListener = View.OnClickListener { showGezangenList() }
    private val showNewDesignPopupHandler: View.OnClickListener = View.OnClickListener { view: View? ->
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.announce_new_design_popup, null)

        // The popup is focusable and sized to its content; it is placed centred in the window of
        // the clicked view.
        val popup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * Measures the pixel width of the label "888" at the psalm grid's text size, which is at least
     * 22sp; the TextView converts sp to pixels, and the Paint reuses that pixel size and typeface.
     */
    private val psalmLabelWidth: Int
        get() {
            val label = TextView(this)
            label.setPadding(4, 4, 4, 4)
            label.textSize = Math.max(AppContext.textSize, 22f)
            label.gravity = Gravity.CENTER

            val paint = Paint()
            val bounds = Rect()
            paint.typeface = label.typeface
            paint.textSize = label.textSize
            paint.getTextBounds("888", 0, 3, bounds)
            return bounds.width()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // make sure default preferences are actually set at least once
        PreferenceManager.setDefaultValues(this, R.xml.pref_general, false)

        ActionBarHelper.setup(this, false)
        setTitle(R.string.title_activity_main)

        // Must run before the adapters are built below, because both read AppContext.textSize.
        GetUserPreferences()

        // find some controls
        mSelectPsalmen = findViewById(R.id.select_psalmen)
        mSelectGezangen = findViewById(R.id.select_gezangen)

        // adjust ui to preferences
        updateUiToReflectPreferences()

        // initial screen width
        mScreenWidth = screenWidth

        // react to grid item clicks
        val gv = findViewById<GridView>(R.id.psalm_grid)
        gv.onItemClickListener = this
        mSelectPsalmen?.setOnClickListener(selectPsalmenHandler)
        mSelectGezangen?.setOnClickListener(selectGezangenHandler)

        // start mode
        mGezangenSelected = false
        // mScreenWidth is already set here, which showGezangenList needs for its column width.
        updateListAdaptersAndShowCurrentList()
        mNewDesignButton = findViewById(R.id.new_design_button)
        mNewDesignButton?.setOnClickListener(showNewDesignPopupHandler)
    }

    private fun updateListAdaptersAndShowCurrentList() {
        // New adapters pick up the current AppContext.textSize; the psalm adapter gets it
        // truncated to an Int.
        mPsalmListAdapter = PsalmListAdapter(this, AppContext.textSize.toInt())
        mGezangListAdapter = GezangListAdapter(this)
        if (mGezangenSelected) {
            showGezangenList()
        } else {
            showPsalmenList()
        }
    }

    @Deprecated("")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the settings request triggers the reload; any other return leaves
        // the screen as it was.
        if (requestCode == ADAPT_SETTINGS_REQUEST && resultCode == RESULT_OK) {
            GetUserPreferences()
            updateUiToReflectPreferences()
            updateListAdaptersAndShowCurrentList()
        }
    }

    private fun GetUserPreferences() {
        // Set shared data as app data
        AppContext.initFromPreferences(this)
    }

    private fun updateUiToReflectPreferences() {
        // size the headers
        val headerTextSize = if (AppContext.textSize > 30) 30f else 20f
        mSelectGezangen?.textSize = headerTextSize
        mSelectPsalmen?.textSize = headerTextSize
    }

    private val screenWidth: Int
        get() {
            // API 30 and later read the current window bounds; older versions fall back to the
            // deprecated display metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                return windowMetrics.bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                return displayMetrics.widthPixels
            }
        }

    override fun onStart() {
        super.onStart()
        SetSearchQueryHint()
        // Collapses the search field when the screen comes back into view; before the menu is
        // created, mSearchMenu is still null.
        if (mSearchMenu != null) {
            mSearchMenu!!.collapseActionView()
        }
    }

    private fun showGezangenList() {
        val gridView = findViewById<GridView>(R.id.psalm_grid)
        // One column spanning almost the full width, so each gezang title gets its own row.
        gridView.columnWidth = mScreenWidth - 10
        gridView.adapter = mGezangListAdapter
        mGezangenSelected = true
        mSelectPsalmen?.setTextColor(ContextCompat.getColor(this, R.color.psalmen_secondary))
        mSelectPsalmen?.setTypeface(null, Typeface.NORMAL)
        mSelectGezangen?.setTextColor(ContextCompat.getColor(this, R.color.psalmen_primary))
        mSelectGezangen?.setTypeface(null, Typeface.BOLD)
    }

    private fun showPsalmenList() {
        // Column width is 1.5 times the measured label, e.g. a label of 60 pixels gives 90-pixel
        // columns.
        val pixels = (psalmLabelWidth.toDouble() * 1.5).toInt()
        val gridView = findViewById<GridView>(R.id.psalm_grid)
        gridView.columnWidth = pixels
        gridView.adapter = mPsalmListAdapter
        mGezangenSelected = false
        mSelectPsalmen?.setTextColor(ContextCompat.getColor(this, R.color.psalmen_primary))
        mSelectPsalmen?.setTypeface(null, Typeface.BOLD)
        mSelectGezangen?.setTextColor(ContextCompat.getColor(this, R.color.psalmen_secondary))
        mSelectGezangen?.setTypeface(null, Typeface.NORMAL)
    }

    private fun StartPsalmActivity(psalmId: Int, title: CharSequence) {
        val intent = Intent(this@MainActivity, PsalmActivity::class.java)
        intent.putExtra(PARAMETER_PSALM_ID, psalmId)
        // Psalms, with ids up to 150, get a "Psalm " prefix before the label text; gezang ids from
        // 151 up pass their full title unchanged.
        if (psalmId <= 150) intent.putExtra(PARAMETER_PSALM_DESC, "Psalm $title") else intent.putExtra(PARAMETER_PSALM_DESC, title)
        startActivity(intent)
    }

    override fun onItemClick(parent: AdapterView<*>, v: View, position: Int, id: Long) {
        // In psalm mode position 0 is psalm 1, so the id is position + 1; in gezangen mode the id
        // comes from the tag GezangListAdapter set, e.g. position 5 gives 161. Both adapters must
        // supply TextViews, or the cast fails.
        var psalmId = position + 1
        val psalmText = v as TextView
        if (mGezangenSelected) {
            psalmId = psalmText.tag as Int
        }
        val title: CharSequence = psalmText.text
        StartPsalmActivity(psalmId, title)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_main, menu)
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        mSearchMenu = menu.findItem(R.id.menu_search)
        // Connects the search field to the searchable configuration declared for this activity's
        // component.
        mSearchView = mSearchMenu?.actionView as SearchView
        val searchableInfo = searchManager.getSearchableInfo(componentName)
        mSearchView?.setSearchableInfo(searchableInfo)
        SetSearchQueryHint()
        return true
    }

    private fun SetSearchQueryHint() {
        // Does nothing until onCreateOptionsMenu has stored the SearchView, since onStart can call
        // it earlier.
        if (mSearchView == null) return
        mSearchView!!.queryHint = "Zoeken..."
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_settings -> {
                val intent = Intent(this@MainActivity, PrefActivity::class.java)
                // Started for a result so that onActivityResult can refresh the screen when
                // settings change.
                startActivityForResult(intent, ADAPT_SETTINGS_REQUEST)
                true
            }
            R.id.menu_information -> {
                val intent = Intent(this@MainActivity, AboutActivity::class.java)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Intent extra keys; this activity fills in the id and the description.
         */
        var PARAMETER_PSALM_ID = "nl.example.psalmen.PsalmId"
        var PARAMETER_PSALM_DESC = "nl.example.psalmen.PsalmDesc"
        var PARAMETER_PSALM_VERSION = "nl.example.psalmen.PsalmVersion"
        var PARAMETER_START_VERSE = "nl.example.psalmen.StartVerse"
    }
}
