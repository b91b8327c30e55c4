/*
 * Opens a chat screen from two ids and a title passed as intent extras, then hands them to a view
 * model scoped to the layout's chat fragment; if either id is missing, it shows a toast and
 * finishes.
 */
package info.myun.ddhy.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

class ChatActivity : AppCompatActivity(R.layout.activity_chat) {
    private val model: ChatViewModel by lazy {
        // Resolved lazily, after super.onCreate has inflated the layout holding the fmt_chat
        // fragment; the !! throws if that fragment is absent.
        ViewModelProvider(supportFragmentManager.findFragmentById(R.id.fmt_chat)!!)
                .get(ChatViewModel::class.java)
    }

    companion object {
        fun startChatActivity(activity: Activity, fromId: Long, toId: Long, title: String?) {
            val intent = Intent(activity, ChatActivity::class.java)
            intent.putExtra("fromId", fromId)
            intent.putExtra("toId", toId)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // -1 doubles as the absent marker, so a real id of -1 also counts as missing.
        val fromId = intent?.getLongExtra("fromId", -1L)?.takeIf { it != -1L }
        val toId = intent?.getLongExtra("toId", -1L)?.takeIf { it != -1L }
        val title = intent?.getStringExtra("title") ?: ""
        if (fromId == null || toId == null) {
            super.onCreate(savedInstanceState)
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show()
            this.finish()
        } else {
            // The slide is set before super.onCreate; finish applies the reverse slide.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            super.onCreate(savedInstanceState)
            model.init(fromId, toId, title)
        }
    }
}
