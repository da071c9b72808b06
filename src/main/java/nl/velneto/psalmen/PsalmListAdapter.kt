/*
 * Supplies a fixed list of 150 rows, each a centred TextView showing its 1-based number; the item
 * and the id are just the position.
 */
package nl.velneto.psalmen

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

class PsalmListAdapter(private val mContext: Context, private val mTextSize: Int) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled views are reused as they are, and new ones get a text size of at least 22, so a
        // setting of 18 still shows at 22.
        val textView = convertView as TextView? ?: TextView(mContext).apply {
            setPadding(4, 12, 4, 16)
            textSize = Math.max(mTextSize.toFloat(), 22f)
            gravity = Gravity.CENTER
        }

        textView.text = "${position + 1}"
        return textView
    }

    override fun getCount(): Int {
        return 150
    }
}
