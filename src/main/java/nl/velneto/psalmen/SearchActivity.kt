/*
 * Shows search results. On creation and on each new intent, an ACTION_SEARCH query is echoed in a
 * header and handed, with the preferred psalm version, to a SearchResultListAdapter that does the
 * matching. Tapping a result opens PsalmActivity at the matched verse. InitializeMatchList must
 * run before HandleSearchAction, because the latter assigns to the lateinit list.
 */
package nl.velneto.psalmen

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import nl.velneto.psalmen.model.PsalmSearchResult
import nl.velneto.psalmen.viewhelpers.ActionBarHelper

class SearchActivity : AppCompatActivity(), AdapterView.OnItemClickListener {

    private lateinit var mMatchList: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        ActionBarHelper.setup(this, true)
        InitializeMatchList()

        HandleSearchAction(intent)
    }

    private fun InitializeMatchList() {
        mMatchList = findViewById(R.id.search_match_list)
        mMatchList.dividerHeight = 0
        mMatchList.setSelector(android.R.color.transparent)
        mMatchList.onItemClickListener = this
    }

    /**
     * A further search delivered to this existing instance rebuilds the results from the new
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        HandleSearchAction(intent)
    }

    private fun HandleSearchAction(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            var query = intent.getStringExtra(SearchManager.QUERY)
            // A missing query extra is treated as an empty query rather than ending the search.
            if (query == null) {
                query = ""
            }

            findViewById<TextView>(R.id.query_text).text = "Zoekterm: $query"

            // With a non-null default, the elvis returns only when the stored value itself is
            // null; the list then keeps its previous adapter.
            val version = PreferenceManager.getDefaultSharedPreferences(this).getString("psalm_version", "1773") ?: return

            mMatchList.adapter = SearchResultListAdapter(this, version, query)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The adapter shows two rows per match, and getItem returns the same result for both, so
        // tapping the title row or the text row opens the same verse.
        val adapter = parent.adapter as SearchResultListAdapter
        val searchResult = adapter.getItem(position) as PsalmSearchResult
        val intent = Intent(this, PsalmActivity::class.java).apply {
            putExtra(MainActivity.PARAMETER_PSALM_ID, searchResult.psalmId)
            putExtra(MainActivity.PARAMETER_PSALM_DESC, searchResult.title)
            putExtra(MainActivity.PARAMETER_PSALM_VERSION, searchResult.version)
            putExtra(MainActivity.PARAMETER_START_VERSE, searchResult.verseNumber)
        }
        startActivity(intent)
    }
}
