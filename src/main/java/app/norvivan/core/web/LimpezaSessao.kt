package app.norvivan.core.web

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewDatabase
import app.norvivan.core.ui.Brasao

/**
 * Apaga a sessão guardada no Android, não só a do site.
 */
object LimpezaSessao {

    /**
     * Apaga o brasão em cache, o armazenamento do WebView, as credenciais
     * HTTP, o cache e o histórico do WebView e os cookies. Depois avisa a
     * quem estiver esperando.
     */
    fun limparTudo(context: Context, aoConcluir: () -> Unit) {
        Brasao.apagarCache(context)
        WebStorage.getInstance().deleteAllData()
        WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword()

        // WebView temporário só para limpar o cache e o histórico compartilhados.
        WebView(context).apply {
            clearCache(true)
            clearHistory()
            destroy()
        }

        val cookies = CookieManager.getInstance()
        cookies.removeAllCookies {
            cookies.flush()  // grava a remoção já, não num momento qualquer
            aoConcluir()
        }
    }
}
