/*
 * Supplies the fixed list of thirteen gezangen shown by MainActivity's grid in gezangen mode. Each
 * row is a TextView whose text is the display title and whose tag is the numeric id that
 * MainActivity.onItemClick reads back to open the song. Positions map to ids 151 to 163 in display
 * order rather than in id order.
 */
package nl.velneto.psalmen

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import nl.velneto.psalmen.model.AppContext

class GezangListAdapter(private val mContext: Context) : BaseAdapter() {
    override fun getCount(): Int { // return number of items the adapter will be presenting
        // Must stay equal to the number of branches in getView's when; any position without a
        // branch gets empty text and tag 0.
        return 13
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val tv = if (convertView == null) {
            val newTv = TextView(mContext)
            newTv.setPadding(20, 12, 6, 24)
            // The font is the user's preferred size but never below 20, e.g. a preference of 16
            // gives 20 and 28 stays 28.
            newTv.textSize = Math.max(AppContext.textSize, 20f)
            newTv
        } else {
            // Recycled views keep the padding and text size from when they were created; only the
            // text and tag are reset below.
            convertView as TextView
        }
        var text = ""
        var psalmId = 0
        when (position) {
            0 -> {
                psalmId = 151
                text = "1. Tien geboden des Heeren"
            }
            1 -> {
                psalmId = 152
                text = "2. Lofzang van Maria"
            }
            2 -> {
                psalmId = 153
                text = "3. Lofzang van Zacharias"
            }
            3 -> {
                psalmId = 154
                text = "4. Lofzang van Simeon"
            }
            4 -> {
                psalmId = 155
                text = "5. Gebed des Heeren"
            }
            5 -> {
                psalmId = 161
                text = "6. Twaalf artikelen des geloofs (ber 1)"
            }
            6 -> {
                psalmId = 156
                text = "7. Twaalf artikelen des geloofs (ber 2)"
            }
            7 -> {
                psalmId = 157
                text = "8. Bedezang voor de predikatie"
            }
            8 -> {
                psalmId = 158
                text = "9. Morgenzang"
            }
            9 -> {
                psalmId = 159
                text = "12. Avondzang"
            }
            10 -> {
                psalmId = 162
                text = "Ere zij God"
            }
            11 -> {
                psalmId = 163
                text = "Een vaste burcht is onze God"
            }
            12 -> {
                psalmId = 160
                text = "Eigen geschrift Davids"
            }
        }

        tv.text = text
        // The tag carries the id, e.g. position 5 tags 161 and position 6 tags 156, so clicks rely
        // on it rather than on position.
        tv.tag = psalmId
        return tv
    }

}
