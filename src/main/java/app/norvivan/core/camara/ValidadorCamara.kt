/*
 * Turns raw user input into a Resultado. Input that fails normalization, or a domain not on the
 * list, returns early with a Falha. Only authorized domains reach cliente.
 */
package app.norvivan.core.camara

/**
 * Valida o formato → checa a lista de autorizados → busca a identificação
 * da câmara.
 */
class ValidadorCamara(
    private val autorizados: DominiosAutorizados,
    private val cliente: DescobertaCliente,
    private val modulo: String,
) {
    suspend fun validar(entrada: String?): Resultado {
        val dominio = Dominio.normalizar(entrada.orEmpty())
            ?: return Resultado.Erro(Falha.DOMINIO_INVALIDO)
        if (!autorizados.autoriza(dominio)) {
            return Resultado.Erro(Falha.NAO_AUTORIZADO)
        }
        // The lookup's own Resultado is returned unchanged.
        return cliente.buscar(dominio, modulo)
    }
}
