package app.norvivan.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecursosTest {

    /** Cada id dos dois R do projeto aponta, nos resources compilados, para o mesmo tipo e nome. */
    @Test
    fun idsDosRBatemComOsResourcesCompilados() {
        val res = RuntimeEnvironment.getApplication().resources
        val erros = mutableListOf<String>()
        for (r in listOf(R::class.java, app.norvivan.presidente.R::class.java)) {
            for (tipo in r.declaredClasses) for (campo in tipo.declaredFields) {
                val esperado = "${tipo.simpleName}/" + if (tipo.simpleName == "style") campo.name.replace('_', '.') else campo.name
                // Regras de extração de dados (API 31) não cabem no manifesto ligado com o aapt do Debian.
                if (esperado == "xml/cw_extracao_dados") continue
                val id = campo.getInt(null)
                val achado = try {
                    "${res.getResourceTypeName(id)}/${res.getResourceEntryName(id)}"
                } catch (e: Exception) {
                    "nada"
                }
                if (achado != esperado) erros += "$esperado (0x${Integer.toHexString(id)}) -> $achado"
            }
        }
        assertEquals(emptyList<String>(), erros)
    }
}
