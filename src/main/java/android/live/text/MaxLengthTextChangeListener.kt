package android.live.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps an input's text within [maxLength] characters: a longer text is cut back, the cursor at
 * its end. [origin] is the text the input started with.
 */
open class MaxLengthTextChangeListener(
    private val editText: EditText,
    protected val origin: String,
    private val maxLength: Int = 20,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.length > maxLength) {
            s.delete(maxLength, s.length)
            editText.setSelection(s.length)
        }
    }
}
