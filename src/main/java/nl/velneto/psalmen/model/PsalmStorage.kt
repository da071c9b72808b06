package nl.velneto.psalmen.model

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Reads the text of a psalm or hymn from assets/text/<version>/psalm<id>.txt: the title, a line
 * that is skipped, then "Vers N" headers, each followed by its lines.
 */
object PsalmStorage {
    /**
     * Gives the lines with their rhythm marks: '|' between parts, '@' before an italic part.
     * readLine returns null at the end; opening a missing text throws an IOException.
     */
    open class PsalmWithRhythmReader(context: Context, psalmId: Int, version: String) {
        private val mReader = BufferedReader(InputStreamReader(context.assets.open("text/$version/psalm$psalmId.txt"), Charsets.UTF_8))

        open fun readLine(): String? {
            return mReader.readLine().also { if (it == null) mReader.close() }
        }
    }

    /**
     * Gives the same lines without the rhythm marks.
     */
    class PsalmReader(context: Context, psalmId: Int, version: String) : PsalmWithRhythmReader(context, psalmId, version) {
        override fun readLine(): String? {
            return super.readLine()?.replace("|", "")?.replace("@", "")
        }
    }
}
