package app.norvivan.core.camara

/** Uma câmara: domínio e os dados de identificação informados por ela. */
data class InfoCamara(
    val dominio: String,
    val nome: String,
    val brasaoUrl: String?,
    val corPrimaria: String?,
    /** Caminho do módulo de apoio dessa câmara. */
    val caminhoModulo: String,
)
