package nl.velneto.psalmen.model

/**
 * A verse in which the search query was found, with the lines of that verse that hold it.
 */
class PsalmSearchResult(val psalmId: Int, val title: String, val verseNumber: Int, val version: String) {
    private val mMatchLines: MutableList<String> = mutableListOf()

    val verseText: String
        get() = mMatchLines.joinToString("\n")

    fun hasMatch(): Boolean {
        return mMatchLines.isNotEmpty()
    }

    fun addMatchLine(line: String) {
        mMatchLines.add(line)
    }
}
