package unnamed

import android.content.Context
import android.content.Intent
import com.ralvitec.replacement.xjsjhjtbzs.ui.web.WebActivity

/** The one way pages open: WebActivity with the url (or a shipped page's name), title and type. */
object BrowserLauncher {
    fun openWebPage(context: Context, url: String, title: String, type: Int) {
        context.startActivity(
            Intent(context, WebActivity::class.java)
                .putExtra("url", url).putExtra("title", title).putExtra("type", type)
        )
    }
}
