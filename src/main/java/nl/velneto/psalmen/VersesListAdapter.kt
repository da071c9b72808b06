/*
 * Loads one psalm in the given version, in its plain form or its rhythm-annotated form, into a
 * list of Verse objects. Only verses numbered startVerse or higher are kept. Each verse is shown
 * as two rows: a "Vers N" heading and its body. The body is split on '|' so that marked parts
 * appear in italics. As a SectionIndexer, the adapter gives one section per kept verse, and fast
 * scrolling lands on the headings.
 */
package nl.velneto.psalmen

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import java.io.IOException
import nl.velneto.psalmen.model.AppContext
import nl.velneto.psalmen.model.PsalmStorage
import nl.velneto.psalmen.model.Verse

class VersesListAdapter(
    private val mContext: Context,
    version: String,
    psalmId: Int,
    startVerse: Int,
    showRhythm: Boolean
) : BaseAdapter(), SectionIndexer {

    private val mVerses: MutableList<Verse> = mutableListOf()
    private val sectionList: Array<Any?>

    private val mTextSize: Float
    
    init {
        mTextSize = AppContext.textSize

        try {
            // Both readers are used the same way: their first two lines are skipped and the rest
            // is parsed for verses.
            val psr = if (showRhythm) PsalmStorage.PsalmWithRhythmReader(mContext, psalmId, version) else PsalmStorage.PsalmReader(mContext, psalmId, version)
            psr.readLine() // ignore
            psr.readLine() // ignore

            // Until the first kept heading this stays null, so with startVerse 3 the text of
            // verses 1 and 2 is dropped.
            var verse: Verse? = null

            var line = psr.readLine()
            while (line != null) {
                val content = line.trim { it <= ' ' }
                var verseNumberStr: String? = null
                if (content.startsWith("Vers ")) {
                    val args = content.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (args.size == 2) {
                        verseNumberStr = args[1]
                        // A heading with two parts, such as "Vers 4", is always numeric here, and
                        // its number decides whether a new Verse is started.
                        val verseNumberInt: Int = verseNumberStr.toInt()
                        if (verseNumberInt >= startVerse) {
                            verse = Verse()
                            verse.setNumber(verseNumberInt)
                            mVerses.add(verse)
                        }
                    }
                }
                // A line starting "Vers " with other than two parts leaves verseNumberStr null, so
                // it is appended as body text.
                if (verseNumberStr == null && content.length > 1) {
                    verse?.AppendLine(content)
                }
                line = psr.readLine()
            }
        } catch (e: IOException) {
            Toast.makeText(mContext, "Fout bij inlezen tekst", Toast.LENGTH_LONG).show()
        }

        // Section labels count up from the first kept verse number by index. With verses 3, 4 and
        // 5 kept, the labels are 3, 4 and 5. With no verses kept there are no labels.
        val startNumber = mVerses.firstOrNull()?.getNumber() ?: 0
        val list: MutableList<Any?> = mutableListOf()
        for (i in mVerses.indices) {
            list.add(i + startNumber)
        }
        sectionList = list.toTypedArray()
    }

    override fun getSections(): Array<Any?> {
        return sectionList
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // Section i starts at row 2i, its heading; getSectionForPosition maps both rows back, so
        // row 7 belongs to section 3.
        return sectionIndex * 2
    }

    override fun getSectionForPosition(position: Int): Int {
        return position / 2
    }

    override fun getCount(): Int {
        return mVerses.size * 2
    }

    /**
     * Even rows give the heading, and a verse numbered 0 gets an empty one; odd rows give the
     * styled body.
     */
    override fun getItem(position: Int): Any {
        val isTitle = position % 2 == 0
        val verse = mVerses[position / 2]
        return if (isTitle) {
            SpannableStringBuilder().apply {
                if (verse.getNumber() != 0) {
                    append("Vers " + verse.getNumber())
                }
            }
        } else {
            buildRhythmStyles(verse)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as TextView? ?: TextView(mContext).apply {
            textSize = mTextSize
            setPadding(0, 0, 0, 0)
        }

        if (position % 2 == 0) {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.psalmen_primary))
        } else {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.body_foreground))
        }

        val item = getItem(position)
        // The cast works for both row kinds because getItem returns a SpannableStringBuilder for
        // each.
        view.text = item as SpannableStringBuilder

        return view
    }

    // parts starting with '@' are shown in italics
    private fun buildRhythmStyles(verse: Verse): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        // The pipe is escaped because split takes a regex. Trailing empty parts are dropped and
        // inner empty ones are skipped, so "a|@b|c" gives "a", an italic "b" and "c", joined with
        // no separator.
        for (s in verse.getText().split("\\|".toRegex()).dropLastWhile { it.isEmpty() }) {
            if (s.isEmpty()) {
                continue
            }
            val spanString: SpannableString = if (s[0] == '@') {
                // The leading '@' marker is removed before the italic span is applied to the whole
                // remainder.
                val str = s.substring(1)
                SpannableString(str).apply {
                    setSpan(StyleSpan(Typeface.ITALIC), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                SpannableString(s)
            }
            spannableStringBuilder.append(spanString)
        }
        return spannableStringBuilder
    }
}
