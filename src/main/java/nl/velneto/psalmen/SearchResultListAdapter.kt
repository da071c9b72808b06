/*
 * Runs a full-text search as soon as it is built. For each hymn id it reads the text in the given
 * version and splits it into verses at "Vers N" lines. It keeps one PsalmSearchResult for each
 * verse that has at least one line containing the query, ignoring case. The whole scan runs in the
 * constructor, on the calling thread. Each match is shown as two rows: a coloured title and verse
 * number, then the matched text.
 */
package nl.velneto.psalmen

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import java.io.IOException
import java.util.Locale
import nl.velneto.psalmen.model.AppContext
import nl.velneto.psalmen.model.PsalmSearchResult
import nl.velneto.psalmen.model.PsalmStorage

class SearchResultListAdapter(private val mContext: Context, version: String, query: String)
    : BaseAdapter() {

    private val mMatches: MutableList<PsalmSearchResult> = mutableListOf()
    private val mTextSize: Float = AppContext.textSize

    init {
        val queryUppercase = query.uppercase(Locale.ROOT)
        try {
            // Hymn ids run from 1 to LastHymnId inclusive. An IOException stops the whole scan;
            // matches found so far are kept and a toast is shown.
            for (i in 1..Constants.LastHymnId) {
                // The reader's first line is the title and the second is skipped.
                val psr = PsalmStorage.PsalmReader(mContext, i, version)
                val title = psr.readLine()
                psr.readLine() // ignore

                var psalmSearchResult: PsalmSearchResult? = null

                var line = psr.readLine()
                while (line != null) {
                    // Trimming with it <= ' ' strips control characters as well as spaces.
                    val content = line.trim { it <= ' ' }
                    val verseNumberStr = VerseNumberFromLine(content)
                    if (verseNumberStr != null) {
                        // A new heading closes the previous verse, which is kept only if at least
                        // one of its lines matched.
                        if (psalmSearchResult?.hasMatch() == true) {
                            mMatches.add(psalmSearchResult)
                        }
                        psalmSearchResult = PsalmSearchResult(i, title!!, verseNumberStr.toInt(), version)
                    }
                    // Lines before the first heading are dropped because no result exists yet;
                    // lines of one character or fewer are never matched.
                    if (verseNumberStr == null && content.length > 1) {
                        if (psalmSearchResult != null && (content.uppercase(Locale.ROOT).contains(queryUppercase))) {
                            psalmSearchResult.addMatchLine(content)
                        }
                    }
                    line = psr.readLine()
                }
                // The last verse has no following heading, so it is closed here.
                if (psalmSearchResult?.hasMatch() == true) {
                    mMatches.add(psalmSearchResult)
                }
            }
        } catch (e: IOException) {
            Toast.makeText(mContext, "Fout bij inlezen tekst", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * "Vers 12" gives "12"; "Vers  12", with a double space, splits into three parts and gives
     * null, so that line is treated as text.
     */
    private fun VerseNumberFromLine(line: String): String? {
        if (line.startsWith("Vers ")) {
            val parts = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size == 2) {
                return parts[1]
            }
        }
        return null
    }

    override fun getCount(): Int {
        // Even rows are titles and odd rows are text, both from match position / 2; position 5 is
        // the text row of match 2.
        return mMatches.size * 2
    }

    override fun getItem(position: Int): Any {
        return mMatches[position / 2]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = convertView as TextView? ?: TextView(mContext).apply {
            textSize = mTextSize
            setPadding(0, 0, 0, 0)
        }

        val isTitle = position % 2 == 0
        val searchResult = mMatches[position / 2]

        val text = if (isTitle) {
            // The colour is set on every call, because a recycled view may carry the other row
            // kind's colour.
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.psalmen_primary))
            searchResult.title + " : " + searchResult.verseNumber
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.body_foreground))
            searchResult.verseText
        }

        textView.text = text

        return textView
    }
}
