package nl.velneto.psalmen.model

/**
 * One verse of a psalm: its number and its lines, joined by line breaks.
 */
class Verse {
    private var mNumber = 0
    private val mText = StringBuilder()

    fun setNumber(number: Int) {
        mNumber = number
    }

    fun getNumber(): Int {
        return mNumber
    }

    fun AppendLine(line: String) {
        if (mText.isNotEmpty()) mText.append('\n')
        mText.append(line)
    }

    fun getText(): String {
        return mText.toString()
    }
}
