package app.norvivan.core.camara

import app.norvivan.core.web.AreaDoApp

/** Decisões de abertura do app — puras, testáveis sem framework. */
object Abertura {

    /**
     * PRIMEIRA_ABERTURA comes only from destinoMunicipal, where a null or differing saved domain
     * leads to it.
     */
    enum class Destino { ESCOLHER_CAMARA, PAINEL, INICIO, PRIMEIRA_ABERTURA }

    /**
     * Para onde a abertura leva a partir do estado salvo.
     *
     * Câmara não salva ou não autorizada → escolher. Salva e autorizada → painel
     * (autenticado) ou início (demonstração).
     */
    fun destino(temCamaraSalva: Boolean, autorizadaNoCadastro: Boolean, modo: AreaDoApp.Modo): Destino =
        when {
            // A missing or unauthorized chamber overrides the mode.
            !temCamaraSalva || !autorizadaNoCadastro -> Destino.ESCOLHER_CAMARA
            modo == AreaDoApp.Modo.AUTENTICADO -> Destino.PAINEL
            else -> Destino.INICIO
        }

    /** App municipal: painel no domínio fixo; domínio salvo diferente ⇒ primeira abertura. */
    fun destinoMunicipal(dominioFixo: String, dominioSalvo: String?): Destino =
        if (dominioSalvo == dominioFixo) Destino.PAINEL else Destino.PRIMEIRA_ABERTURA

    /**
     * The when below has no else, so a new Falha value fails to compile until it is placed in one
     * group.
     */
    enum class Efeito { MANTER, ATUALIZAR, SUSPENDER }

    /**
     * O que fazer com a câmara salva após a revalidação.
     * Autorização negada, domínio divergente, módulo indisponível ou schema incompatível
     * suspendem. As demais falhas mantêm a câmara salva.
     */
    fun efeitoDaRevalidacao(resultado: Resultado): Efeito = when (resultado) {
        is Resultado.Ok -> Efeito.ATUALIZAR
        is Resultado.Erro -> when (resultado.falha) {
            // These failures suspend the saved chamber.
            Falha.NAO_AUTORIZADO, Falha.DOMINIO_DIVERGENTE,
            Falha.MODULO_INDISPONIVEL, Falha.SCHEMA_INCOMPATIVEL -> Efeito.SUSPENDER
            // Connection, certificate and parsing failures keep the saved chamber.
            Falha.DOMINIO_INVALIDO, Falha.SEM_CONEXAO, Falha.NAO_ENCONTRADA,
            Falha.REDIRECIONAMENTO, Falha.CERTIFICADO, Falha.RESPOSTA_INVALIDA -> Efeito.MANTER
        }
    }
}
