package app.norvivan.core.voz

import org.json.JSONObject

/**
 * Contrato do canal de voz entre a página e o aparelho, sem dependências do
 * Android.
 */
object ProtocoloVoz {
    /** Limite do texto a falar. */
    const val MAX_FALA = 4000
    /** Limite de uma mensagem que chega à ponte. Acima disso, descartada. */
    const val MAX_MENSAGEM = 6000
    /** Limite de tempo de escuta. */
    const val LIMITE_OUVIR_MS = 15_000L
    /** Nome do objeto exposto à página. */
    const val NOME_OBJETO = "NorviVanVoz"

    /** Origem que pode usar a voz: o domínio, em https. */
    fun origemPermitida(dominio: String): String = "https://$dominio"

    /**
     * Aceita uma mensagem da ponte só se vier do quadro principal, da origem
     * permitida, dentro do limite de tamanho e com um tipo conhecido.
     * Nunca lança; null = descartar em silêncio.
     */
    fun aceitar(
        mensagem: String?,
        origem: String?,
        quadroPrincipal: Boolean,
        dominio: String,
    ): Comando? {
        if (!quadroPrincipal) return null
        if (origem.isNullOrEmpty()) return null
        val autorizada = origemPermitida(dominio)
        // Tolera barra final na origem relatada, não na autorizada.
        if (!origem.trimEnd('/').equals(autorizada, ignoreCase = true)) return null
        // Size is checked before JSONObject, so an oversized message is never parsed.
        if (mensagem == null || mensagem.length > MAX_MENSAGEM) return null
        val json = try {
            JSONObject(mensagem)
        } catch (e: Exception) {
            return null
        }
        // optString returns "" for a missing tipo, which falls into else and is discarded.
        return when (json.optString("tipo")) {
            "falar" -> limparFala(json.optString("texto")).takeIf { it.isNotEmpty() }
                ?.let { Comando.Falar(it) }
            "parar" -> Comando.Parar
            "calar" -> Comando.Calar
            "ouvir" -> Comando.Ouvir
            "cancelar" -> Comando.Cancelar
            else -> null
        }
    }

    /** Texto a falar: remove controles (exceto quebra de linha), encolhe espaços, limita. */
    fun limparFala(texto: String): String {
        // The \s+ pass then collapses the kept \n too, so "a\t\n\n b" becomes "a b".
        val semControles = texto.replace(Regex("[\\p{Cntrl}&&[^\\n]]"), " ")
        // Truncation comes after trim, so the result is never longer than MAX_FALA.
        return semControles.replace(Regex("\\s+"), " ").trim().take(MAX_FALA)
    }

    /** Evento montado com JSONObject, sem concatenação de string crua. */
    fun evento(tipo: String, vararg dados: Pair<String, String>): String {
        val o = JSONObject().put("tipo", tipo)
        // JSONObject.put replaces existing keys, so a pair named "tipo" overwrites the type, and a
        // later duplicate key wins.
        for ((k, v) in dados) o.put(k, v)
        return o.toString()
    }

    /** Código de erro do SpeechRecognizer → código público do contrato. */
    fun codigoErro(erro: Int): String = when (erro) {
        3 -> "microfone"          // ERROR_AUDIO
        9 -> "permissao"          // ERROR_INSUFFICIENT_PERMISSIONS
        2, 4 -> "rede"            // ERROR_NETWORK, ERROR_SERVER
        1 -> "rede"               // ERROR_NETWORK_TIMEOUT
        6 -> "sem_fala"           // ERROR_SPEECH_TIMEOUT
        7 -> "nao_entendi"        // ERROR_NO_MATCH
        8 -> "ocupado"            // ERROR_RECOGNIZER_BUSY
        5 -> "cancelado"          // ERROR_CLIENT
        12, 13 -> "sem_suporte"   // LANGUAGE_NOT_SUPPORTED / _UNAVAILABLE
        else -> "erro"
    }

    sealed interface Comando {
        data class Falar(val texto: String) : Comando
        data object Parar : Comando
        data object Calar : Comando
        data object Ouvir : Comando
        data object Cancelar : Comando
    }
}
