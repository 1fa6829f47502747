/*
 * Tests UtilPDF's page geometry in centimetres, field flags and actions, file and URL reading, and
 * the bullets drawn for each list level.
 */
package ideal.conversores.tformspdf;

import static org.junit.Assert.*;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import ideal.conversores.tforms.TExcepciones;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class UtilPDFTest {

    @Test
    public void paginaYAreaDeDibujoEnCentimetros() {
        // A 21 by 29.7 cm page is about 595.3 by 841.9 points, so 1 cm is about 28.35 points.
        Document d = UtilPDF.obDocumento(21f, 29.7f, 2f, 1f, 3f, 2f);
        assertEquals(595.3f, d.getPageSize().width(), 0.1f);
        assertEquals(UtilPDF.iTextCmToPx(1f), d.rightMargin(), 0.01f);
        // The margins are 2 cm left, 1 cm right, 3 cm top and 2 cm bottom. So left and bottom are
        // 56.7, right is the width minus 28.35, and top is the height minus 85.04.
        Rectangle r = UtilPDF.obAreaDibujo(21f, 29.7f, 2f, 1f, 3f, 2f);
        assertEquals(56.7f, r.left(), 0.1f);
        assertEquals(56.7f, r.bottom(), 0.1f);
        assertEquals(595.3f - 28.35f, r.right(), 0.1f);
        assertEquals(841.9f - 85.04f, r.top(), 0.1f);
    }

    @Test
    public void indicadoresYAccionesDeCampo() throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Document d = new Document();
        PdfWriter w = PdfWriter.getInstance(d, baos);
        d.open();
        PDFContexto con = new PDFContexto(w, w.getDirectContent(), d);
        PdfFormField f = PdfFormField.createTextField(w, false, false, 0);
        // The print flag is set first so the next call can be seen to clear it.
        f.setFlags(PdfFormField.FLAGS_PRINT);
        // The arguments are read-only, required, hidden and printable.
        UtilPDF.ajustaIndicadores(f, true, true, true, false);
        assertEquals(PdfFormField.FF_REQUIRED | PdfFormField.FF_READ_ONLY, UtilPDF.getIndicadores(f, PdfName.FF));
        assertEquals(0x40 | 0x20, UtilPDF.getIndicadores(f, PdfName.F));
        // False arguments leave the F bits already set, and printable true adds the print flag
        // back.
        UtilPDF.ajustaIndicadores(f, false, false, false, true);
        assertEquals(0x40 | 0x20 | PdfFormField.FLAGS_PRINT, UtilPDF.getIndicadores(f, PdfName.F));

        // The exit and click scripts are given and the enter script is empty, so BL and the
        // field's A action exist but FO does not; the empty keystroke script adds no K.
        UtilPDF.ajustaAcciones(f, con, "a();", "", "c();");
        UtilPDF.ajustaAccionesPadre(f, con, "");
        PdfDictionary aa = (PdfDictionary) PdfReader.getPdfObject(f.get(PdfName.AA));
        assertNotNull(aa.get(PdfName.BL));
        assertNull(aa.get(PdfName.FO));
        assertNull(aa.get(PdfName.K));
        assertNotNull(f.get(PdfName.A));
    }

    @Test
    public void leeArchivosYURLs() throws Exception {
        File f = File.createTempFile("texto", ".txt");
        f.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(f);
        // The non-ASCII characters check that the text comes back unchanged after being encoded
        // with the platform default.
        fos.write("añ€b".getBytes());
        fos.close();
        assertEquals("añ€b", UtilPDF.leeArchivo(f.getPath()));
        try {
            // Nothing listens on port 1 locally; the message starts with the UtilPDF.obBytesURL
            // origin.
            UtilPDF.obBytesURLyDisco("https://localhost:1/a.gif");
            fail();
        }
        catch (TExcepciones e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("UtilPDF.obBytesURL"));
        }
    }

    @Test
    public void vinyetasPorNivelSeDibujan() throws Exception {
        // Fonts are initialized first, since the bullets are drawn as text.
        Fuentes.inicializa();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Document d = new Document();
        PdfWriter w = PdfWriter.getInstance(d, baos);
        d.open();
        PDFContexto con = new PDFContexto(w, w.getDirectContent(), d);
        for (int nivel = 1; nivel <= 3; nivel++) {
            UtilPDF.obVinyetaLista(nivel).dibuja(con, 100, 700 - nivel * 20);
        }
        d.close();
        String contenido = new String(new PdfReader(baos.toByteArray()).getPageContent(1), "ISO-8859-1");
        // The bullets for levels 1 to 3 appear in order as o, - and the middle dot.
        assertTrue(contenido, contenido.matches("(?s).*\\(o\\)Tj.*\\(-\\)Tj.*\\(\u00b7\\)Tj.*"));
    }
}
