/*
 * Binds a TextView's text to LiveData. Observed values are written into the view. When the
 * LiveData is mutable, user edits are written back into it, which gives two-way binding.
 */
package info.myun.reactive

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

private fun updateTextIfChanged(textView: TextView, sequence: CharSequence) {
    // Comparing string forms skips redundant sets, so the watcher below is not re-triggered to
    // echo the same value back into the LiveData.
    if (sequence.toString() != textView.text.toString()) {
        textView.text = sequence
    }
}
/**
 * 进行双向绑定
 */
fun TextView.reactiveText(owner: LifecycleOwner, data: LiveData<out CharSequence>) {
    data.observe(owner, {
        updateTextIfChanged(this, it)
    })
    // Write-back is only possible for MutableLiveData; any other LiveData gets a warning and stays
    // one-way.
    if (data is MutableLiveData) {
        addTextChangedListener(object : TextWatcher {
            @Suppress("UNCHECKED_CAST")
            override fun afterTextChanged(s: Editable?) {
                // Only differing text is stored, which ends the observe/watch loop; a null
                // Editable stores null.
                if (s?.toString() != data.value?.toString()) {
                    (data as MutableLiveData<CharSequence?>).value = s?.toString()
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    } else {
        Log.w("reactiveText", "请注意你的数据只能进行单项绑定")
    }
}
