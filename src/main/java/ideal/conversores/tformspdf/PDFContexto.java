/*
 * Contexto de trabajo de una conversion: el escritor, el lienzo de la pagina y el documento que
 * UtilPDF y los elementos usan a traves de sus campos writer, cb y document.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

public class PDFContexto {

    public PdfWriter writer;
    public PdfContentByte cb;
    public Document document;

    public PDFContexto(PdfWriter writer, PdfContentByte cb, Document document) {
        this.writer = writer;
        this.cb = cb;
        this.document = document;
    }
}
