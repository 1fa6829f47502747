/*
 * Opciones de un campo de seleccion, en pares texto visible / valor exportado, como las lee
 * TSUtil.obValoresSeleccion.
 */
package ideal.conversores.tformspdf;

import java.util.ArrayList;

public class PDFOpcionesLista {

    private ArrayList visuales = new ArrayList();
    private ArrayList exports = new ArrayList();

    public void insOpcion(String visual, String export) {
        visuales.add(visual);
        exports.add(export);
    }

    public String[] obVisuales() {
        return (String[]) visuales.toArray(new String[0]);
    }

    public String[] obExports() {
        return (String[]) exports.toArray(new String[0]);
    }
}
