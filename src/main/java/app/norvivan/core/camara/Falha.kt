package app.norvivan.core.camara

/**
 * Falhas possíveis ao consultar e interpretar a descoberta em
 * `https://<dominio>/.well-known/norvivan.json`.
 */
enum class Falha {
    /** O texto informado não é um domínio válido (ver `Dominio.normalizar`). */
    DOMINIO_INVALIDO,

    /** O domínio não está na lista bundlada de domínios autorizados. */
    NAO_AUTORIZADO,

    /** Falha de rede ou erro do servidor (5xx) na consulta à descoberta. */
    SEM_CONEXAO,

    /** O domínio não publica a descoberta (404) ou o host não foi encontrado. */
    NAO_ENCONTRADA,

    /** A descoberta respondeu com redirecionamento (não é seguido). */
    REDIRECIONAMENTO,

    /** A conexão segura (TLS) falhou. */
    CERTIFICADO,

    /**
     * A resposta não é utilizável: status inesperado, tamanho acima do
     * limite de bytes ou conteúdo fora do formato esperado.
     */
    RESPOSTA_INVALIDA,

    /** A descoberta é válida, mas não aceita pelo app. */
    SCHEMA_INCOMPATIVEL,

    /** O domínio da resposta não é o domínio consultado. */
    DOMINIO_DIVERGENTE,

    /** O módulo pedido não está presente nem disponível na descoberta. */
    MODULO_INDISPONIVEL,
}
