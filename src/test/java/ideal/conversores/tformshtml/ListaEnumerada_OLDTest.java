/*
 * Checks ListaEnumerada_OLD.pintaLista for three kinds of list: outline numbers by level, bold
 * ordinal words, and a bullet image per level.
 */
package ideal.conversores.tformshtml;

import static org.junit.Assert.*;

import org.junit.Test;

public class ListaEnumerada_OLDTest {

    @Test
    public void numeraPorNivelesYOrdinales() {
        new ListaEnumerada_OLD();
        // State is static and carries over between calls, so the order matters: level 1 items
        // continue under 1., and returning to level 0 gives 2.
        assertEquals("1.", ListaEnumerada_OLD.pintaLista(0, true, 0));
        assertEquals("1.1.", ListaEnumerada_OLD.pintaLista(0, false, 1));
        assertEquals("1.2.", ListaEnumerada_OLD.pintaLista(0, false, 1));
        assertEquals("2.", ListaEnumerada_OLD.pintaLista(0, false, 0));

        // Each new kind of list starts after resetting with setListaIniciada(false).
        ListaEnumerada_OLD.setListaIniciada(false);
        assertTrue(ListaEnumerada_OLD.pintaLista(1, true, 0).contains("<b>PRIMERO.</b>"));
        assertTrue(ListaEnumerada_OLD.pintaLista(1, false, 0).contains("<b>SEGUNDO.</b>"));

        // Images are named per level under the given prefix.
        ListaEnumerada_OLD.setUrlImagenes("img/", "");
        ListaEnumerada_OLD.setListaIniciada(false);
        assertEquals(" <img src='img/punto.gif'> ", ListaEnumerada_OLD.pintaLista(2, true, 0));
        assertEquals(" <img src='img/circulo.gif'> ", ListaEnumerada_OLD.pintaLista(2, false, 1));
        assertEquals(" <img src='img/guion.gif'> ", ListaEnumerada_OLD.pintaLista(2, false, 2));
    }
}
