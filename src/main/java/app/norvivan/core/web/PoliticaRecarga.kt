package app.norvivan.core.web

/**
 * Decisão pura sobre o que fazer ao recuperar o WebView: recarregar a URL
 * atual é errado quando a navegação que falhou era um POST (repetiria o
 * envio) — aí volta para o início. Sem URL, ou em `about:blank`, início
 * sempre.
 */
object PoliticaRecarga {

    enum class Acao { RECARREGAR, ABRIR_INICIO }

    fun acao(falhaFoiPost: Boolean, urlAtual: String?): Acao =
        if (falhaFoiPost || urlAtual.isNullOrEmpty() || urlAtual == "about:blank") Acao.ABRIR_INICIO
        else Acao.RECARREGAR
}
