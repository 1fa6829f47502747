/*
 * Un texto de una linea con su estilo: negrita, cursiva, subrayado, fuente, tamanyo y color. La
 * fuente con estilo se busca en Fuentes; si no esta se usa la fuente sin estilo, o Helvetica.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;

public class PDFTexto extends PDFElemento {

    private String texto;
    private boolean negrita;
    private boolean cursiva;
    private boolean subrayado;
    private String fuente;
    private int tam;
    private Color color;

    public PDFTexto(String texto, boolean negrita, boolean cursiva, boolean subrayado,
                    String fuente, int tam, Color color) {
        this.texto = texto;
        this.negrita = negrita;
        this.cursiva = cursiva;
        this.subrayado = subrayado;
        this.fuente = fuente;
        this.tam = tam;
        this.color = color;
    }

    public void dibuja(PDFContexto con, float x, float y) {
        BaseFont bf = Fuentes.obFuenteBaseEstilo(fuente, negrita, cursiva);
        if (bf == null) {
            bf = Fuentes.obFuenteBase(fuente);
        }
        PdfContentByte cb = con.cb;
        cb.saveState();
        cb.beginText();
        cb.setFontAndSize(bf, tam);
        cb.setColorFill(color);
        cb.setTextMatrix(x, y);
        cb.showText(texto);
        cb.endText();
        if (subrayado) {
            cb.setColorStroke(color);
            cb.setLineWidth(tam / 20f);
            cb.moveTo(x, y - tam / 8f);
            cb.lineTo(x + UtilPDF.obAnchoTexto(bf, texto, tam), y - tam / 8f);
            cb.stroke();
        }
        cb.restoreState();
    }
}
