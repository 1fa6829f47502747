/*
 * Elemento que se dibuja en la pagina, como la vinyeta que devuelve UtilPDF.obVinyetaLista.
 */
package ideal.conversores.tformspdf;

public abstract class PDFElemento {

    /**
     * Dibuja el elemento.
     *
     * @param con contexto de trabajo
     * @param x   posicion horizontal en puntos
     * @param y   posicion vertical de la linea base en puntos
     */
    public abstract void dibuja(PDFContexto con, float x, float y);
}
