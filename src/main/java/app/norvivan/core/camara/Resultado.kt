/*
 * Carries either the validated InfoCamara or the Falha that explains the rejection.
 */
package app.norvivan.core.camara

sealed interface Resultado {
    data class Ok(val info: InfoCamara) : Resultado
    data class Erro(val falha: Falha) : Resultado
}
