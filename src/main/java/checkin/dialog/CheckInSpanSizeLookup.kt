package checkin.dialog

import androidx.recyclerview.widget.GridLayoutManager

class CheckInSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    // The seventh day cell spans two columns
    override fun getSpanSize(position: Int): Int {
        // With 4 columns, positions 0–3 fill the first row, and 4, 5 and 6 (1+1+2) fill the
        // second.
        return if (position == 6) {
            2
        } else {
            1
        }
    }
}
