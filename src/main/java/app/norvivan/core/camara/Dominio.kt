package app.norvivan.core.camara

/** Normalização de entradas de domínio. */
object Dominio {
    private val rotulo = Regex("^[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?$")

    /**
     * Normaliza `entrada` para a forma canônica de domínio, ou devolve `null`
     * se a entrada não for um domínio válido.
     *
     * Remove o esquema `https://` ou `http://` e descarta caminho, query e
     * fragmento; entradas com porta ou usuário são rejeitadas.
     */
    fun normalizar(entrada: String): String? {
        var dominio = entrada.trim().lowercase()
        dominio = dominio.removePrefix("https://").removePrefix("http://")
        // Corta no primeiro separador que encontrar.
        dominio = dominio.substringBefore('/').substringBefore('?').substringBefore('#')
        dominio = dominio.trimEnd('.')
        if (dominio.isEmpty() || dominio.length > 253) return null
        if (dominio.contains(':') || dominio.contains('@')) return null
        val rotulos = dominio.split('.')
        if (rotulos.size < 2) return null
        if (!rotulos.all { rotulo.matches(it) }) return null
        if (rotulos.last().all { it.isDigit() }) return null // sem IP literal
        if (rotulos.any { it.startsWith("xn--") }) return null
        return dominio
    }
}
