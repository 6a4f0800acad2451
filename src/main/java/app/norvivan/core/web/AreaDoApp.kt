package app.norvivan.core.web

/**
 * Fonte ÚNICA das áreas do app: o que cada modo carrega por dentro.
 *
 * Regra que esta estrutura garante: um painel nunca recebe como área o que é
 * de outro painel, nem `/admin` ou `/transparencia` (ver [proibidasAoPainel]).
 */
object AreaDoApp {

    /**
     * @param inicio    por onde a área começa.
     * @param prefixos  caminhos que este app carrega por dentro.
     * @param arquivos  arquivos servidos pelo site; abrem por dentro, sem
     *                  virar download no celular.
     */
    data class Area(
        val inicio: String,
        val prefixos: List<String>,
        val painel: String? = null,
        val arquivos: List<String> = emptyList(),
        val foraComAviso: List<String>? = null,
        // Verdadeiro no painel do presidente.
        val reabrirAposLogin: Boolean = false,
    )

    /** Módulos dos painéis autenticados. */
    const val VEREADOR = "vereador"
    const val PRESIDENTE = "presidente"
    private val PAINEIS = setOf(VEREADOR, PRESIDENTE)

    // Infraestrutura compartilhada: nunca pode ser o primeiro trecho de uma área.
    private val INFRAESTRUTURA =
        setOf("login", "logout", "senha", "seguranca", "user", "passkeys", "livewire", "storage")

    /** Primeiros trechos vedados à área pública: a infraestrutura e as áreas
     *  autenticadas. */
    val AREAS_AUTENTICADAS: Set<String> = INFRAESTRUTURA + setOf("admin", VEREADOR, PRESIDENTE)

    // Proibido ao painel: tudo compartilhado + admin, público, transparência
    // e o outro painel.
    private fun proibidasAoPainel(modulo: String) =
        INFRAESTRUTURA + setOf("admin", "publico", "transparencia") + (PAINEIS - modulo)

    /**
     * Monta a área do modo; devolve null quando o caminho da câmara, o módulo
     * ou um extra público é inválido.
     */
    fun area(
        modo: Modo,
        caminhoDaCamara: String,      // não usado em DEMONSTRACAO
        demonstracao: List<String>,   // só vale em DEMONSTRACAO
        modulo: String = VEREADOR,    // AUTENTICADO: o painel alvo
        // PUBLICO: acrescenta extrasPublicos à área
        municipal: Boolean = false,
        extrasPublicos: List<String> = emptyList(),
    ): Area? = when (modo) {
        Modo.DEMONSTRACAO -> Area(demonstracao.first(), demonstracao)

        Modo.PUBLICO -> when {
            !caminhoValido(caminhoDaCamara, AREAS_AUTENTICADAS) -> null
            !municipal -> Area(caminhoDaCamara, listOf(caminhoDaCamara))
            extrasPublicos.any {
                !caminhoValido(it, AREAS_AUTENTICADAS) || it.endsWith("/")
            } -> null // extra mal escrito ⇒ sem área
            else -> Area(
                inicio = caminhoDaCamara,
                prefixos = (listOf(caminhoDaCamara) + extrasPublicos).distinct(),
                arquivos = listOf("/storage"),
                foraComAviso = emptyList(),
            )
        }

        // Painéis autenticados (vereador, presidente): app fechado no painel + login.
        Modo.AUTENTICADO -> {
            val painel = caminhoDaCamara // o caminho da câmara É o início/painel
            if (modulo !in PAINEIS || !caminhoValido(painel, proibidasAoPainel(modulo))) {
                null // módulo ou caminho inválido ⇒ sem área
            } else {
                Area(
                    inicio = painel,
                    prefixos = listOf(painel, "/login"),
                    painel = painel,
                    arquivos = listOf("/storage"),
                    // Abre no navegador.
                    foraComAviso = listOf("/seguranca"),
                    reabrirAposLogin = (modulo == PRESIDENTE),
                )
            }
        }
    }

    private fun caminhoValido(caminho: String, proibidas: Set<String>): Boolean {
        val primeiroTrecho = caminho.trimStart('/').substringBefore('/')
        return caminho.startsWith("/") && !caminho.endsWith("/") &&
            primeiroTrecho.isNotEmpty() &&
            primeiroTrecho !in proibidas
    }

    /** É a "raiz" da área: início, painel ou, num painel, o login. */
    fun ehRaiz(area: Area, caminho: String): Boolean {
        val norm = caminho.trimEnd('/').ifEmpty { "/" }
        return norm == area.inicio || norm == area.painel || (area.painel != null && norm == "/login")
    }

    enum class Modo {
        DEMONSTRACAO,
        PUBLICO,
        AUTENTICADO;

        companion object {
            fun de(valor: String): Modo = Modo.valueOf(valor.trim().uppercase())
        }
    }
}
