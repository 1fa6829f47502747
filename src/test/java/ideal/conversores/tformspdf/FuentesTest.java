/*
 * Registers an empty temporary folder as the font store, so NoExiste cannot be loaded, then checks
 * the fallbacks: Helvetica for a base font, null for a styled one and Courier for fields, plus how
 * a styled font name is built.
 */
package ideal.conversores.tformspdf;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FuentesTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void fuenteQueNoEstaCaeEnHelvetica() {
        Fuentes.registraAlmacen(carpeta.getRoot().getPath());
        Fuentes.inicializa();
        assertFalse(Fuentes.insertaFuenteBase("NoExiste"));
        assertFalse(Fuentes.isFuenteBase("NoExiste"));
        assertEquals("Helvetica", Fuentes.obFuenteBase("NoExiste").getPostscriptFontName());
        assertNull(Fuentes.obFuenteBaseEstilo("NoExiste", true, false));
        assertEquals("Courier", Fuentes.obFuenteCampos().getPostscriptFontName());
        assertEquals("Arial bold italic", Fuentes.nomFuenteEstilo("Arial", true, true));
    }
}
