package app.norvivan.core.web

import java.net.URI

/**
 * Decide o que fica DENTRO do app e o que vira aplicativo externo ou recusa.
 * Pura, sem android — testável.
 */
class NavegacaoGuard(
    private val dominio: String,
    private val prefixos: List<String>,
    private val arquivos: List<String> = emptyList(), // servidos pelo site, abrem por dentro
    // Caminhos do domínio que abrem fora; com a lista presente, os demais
    // caminhos do domínio viram RESTRITO.
    private val foraComAviso: List<String>? = null,
) {
    constructor(dominio: String, area: AreaDoApp.Area) : this(
        dominio,
        area.prefixos,
        area.arquivos,
        area.foraComAviso,
    )

    init {
        // lista mal escrita falha já na criação do guarda
        require(
            (prefixos + arquivos + (foraComAviso ?: emptyList())).all {
                it.startsWith("/") && it.length > 1 && !it.endsWith("/")
            } && prefixos.isNotEmpty()
        )
    }

    enum class Decisao {
        CARREGAR,   // dentro do app
        ARQUIVO,    // arquivo servido pelo site, abre por dentro
        ABRIR_FORA, // outro site, mailto:, tel:, caminho do domínio liberado para fora
        RESTRITO,   // caminho do domínio fora da área do app
        BLOQUEAR,   // http: no domínio, credencial na URL, porta estranha, "..", esquema estranho
    }

    fun decidir(url: String): Decisao {
        val u = try { URI(url) } catch (e: Exception) { return Decisao.BLOQUEAR }
        when (u.scheme?.lowercase()) {
            "https" -> Unit
            "http" -> return if (u.host?.lowercase() == dominio) Decisao.BLOQUEAR else Decisao.ABRIR_FORA
            "mailto", "tel" -> return Decisao.ABRIR_FORA
            else -> return Decisao.BLOQUEAR
        }
        // trava de host EXATO: endsWith("x.gov.br") deixaria entrar "x.gov.br.mal.com"
        if (u.host?.lowercase() != dominio) return Decisao.ABRIR_FORA  // outro site
        if (u.userInfo != null || (u.port != -1 && u.port != 443)) return Decisao.BLOQUEAR  // "@" e portas estranhas barram
        // ".." tanto literal quanto codificado (%2e%2e)
        if ((u.rawPath ?: "").contains("..") || (u.path ?: "").contains("..")) return Decisao.BLOQUEAR
        val caminho = u.path ?: ""
        return when {
            dentro(caminho, prefixos) -> Decisao.CARREGAR
            dentro(caminho, arquivos) -> Decisao.ARQUIVO
            foraComAviso != null && !dentro(caminho, foraComAviso) -> Decisao.RESTRITO
            else -> Decisao.ABRIR_FORA
        }
    }

    // Casa o caminho exato ou um subcaminho: o prefixo "/relatorios" não
    // pode casar "/relatorios-antigos".
    private fun dentro(caminho: String, lista: List<String>) =
        lista.any { caminho == it || caminho.startsWith("$it/") }
}
