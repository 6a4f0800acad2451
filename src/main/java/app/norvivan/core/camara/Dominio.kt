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
        var domain = entrada.trim().lowercase()
        domain = domain.removePrefix("https://").removePrefix("http://")
        // Corta no primeiro separador que encontrar.
        domain = domain.substringBefore('/').substringBefore('?').substringBefore('#')
        domain = domain.trimEnd(*charArrayOf('.'))
        if (domain.isEmpty() || domain.length > 253) return null
        if (domain.contains(':') || domain.contains('@')) return null
        val rotulos = domain.split(*charArrayOf('.'))
        if (rotulos.size < 2) return null
        if (!rotulos.all { rotulo.matches(it) }) return null
        if (rotulos.last().all { it.isDigit() }) return null // sem IP literal
        if (rotulos.any { it.startsWith("xn--") }) return null
        return domain
    }
}
