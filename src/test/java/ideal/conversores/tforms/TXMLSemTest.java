/*
 * End-to-end tests of the form conversion. ejecuta runs TXMLaPDF.main as a user would and captures
 * its console output, and the other helpers convert an XML body wrapped in FORMULARIO, read the
 * page content or collect error codes. The tests inspect the result through PdfReader and
 * AcroFields, checking drawn text, bullets, colours, field flags, actions and the localized error
 * file.
 */
package ideal.conversores.tforms;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TXMLSemTest
{
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**** Ejecuta TXMLaPDF como un usuario y devuelve lo que escribe ****/
	String ejecuta(String xml, String pdf, String idioma) throws Exception
	{
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream antes = System.out;
		System.setOut(new PrintStream(salida));
		try
		{
			TXMLaPDF.main(new String[] {xml, pdf, carpeta.getRoot().getPath(), idioma});
		}
		finally
		{
			System.setOut(antes);
		}
		return salida.toString();
	}

	String archivo(String contenido) throws Exception
	{
		File f = carpeta.newFile();
		Files.write(f.toPath(), contenido.getBytes("UTF-8"));
		return f.getPath();
	}

	static PdfReader convierte(String cuerpo) throws Exception
	{
		TXMLAtributos att = new TXMLAtributos();
		att.add("rutafuentes", "");
		// The body is wrapped in FORMULARIO, the root whose direct children the converter walks.
		return new PdfReader(new TXMLaPDF().obtenerPDFSForms(new ByteArrayInputStream(("<FORMULARIO>" + cuerpo + "</FORMULARIO>").getBytes("UTF-8")), att));
	}

	static String contenido(PdfReader r) throws Exception
	{
		// The content is read as ISO-8859-1, so each byte maps to one char and text operators such
		// as (a)Tj can be matched.
		return new String(r.getPageContent(1), "ISO-8859-1");
	}

	static List errores(String cuerpo) throws Exception
	{
		try
		{
			convierte(cuerpo);
			// Returns an empty list when the conversion succeeds, otherwise the collected error
			// codes.
			return new ArrayList();
		}
		catch(TExcepciones e)
		{
			return e.excepciones;
		}
	}

	@Test
	public void convierteElEjemplo() throws Exception
	{
		String pdf = new File(carpeta.getRoot(), "salida.pdf").getPath();
		// A successful run's output ends with Ok. and a line separator.
		assertTrue(ejecuta("ejemplos/entrada.xml", pdf, "es").endsWith("Ok." + System.lineSeparator()));

		PdfReader r = new PdfReader(pdf);
		String texto = contenido(r);
		for(String t : new String[] {"(Solicitud de inscripci", "(Copia del DNI)Tj", "(Transferencia)Tj", "(Nombre:)Tj"})
		assertTrue(t, texto.contains(t));
		AcroFields campos = r.getAcroFields();
		assertEquals("2026/0001", campos.getField("expediente"));
		assertEquals(AcroFields.FIELD_TYPE_TEXT, campos.getFieldType("nombre"));
		assertEquals(Arrays.asList("03", "12", "46"), Arrays.asList(campos.getListOptionExport("provincia")));
		assertEquals("Castell\u00f3n", campos.getListOptionDisplay("provincia")[1]);
	}

	@Test
	public void listadoDeDepuracion() throws Exception
	{
		List s = new ArrayList();
		new TXMLaPDF().obtenerSFormsDebug(new ByteArrayInputStream("<FORMULARIO>\n <TEXTO><CONTENIDO> Hola </CONTENIDO></TEXTO>\n</FORMULARIO>".getBytes("UTF-8")), s);
		assertEquals(Arrays.asList("FORMULARIO (0): ", "  TEXTO (1): ", "    CONTENIDO (2): Hola"), s);
	}

	@Test
	public void archivoDeErroresLocalizado() throws Exception
	{
		String pdf = new File(carpeta.getRoot(), "mal.pdf").getPath();
		// Both values are invalid, so the PDF is not written and the .txt file gets the localized
		// messages followed by the detail lines. TAM comes first because the size is read while
		// PDFTexto is built, before X is read for dibuja.
		ejecuta(archivo("<FORMULARIO><TEXTO><X>doce</X><TAM>300</TAM></TEXTO></FORMULARIO>"), pdf, "en");
		assertFalse(new File(pdf).exists());
		assertEquals(Arrays.asList("Invalid font size: a whole number from 1 to 200 is expected.",
				"Invalid measure: a number of centimetres is expected.", "TEXTO/TAM: '300'", "TEXTO/X: 'doce'"),
				Files.readAllLines(new File(pdf + ".txt").toPath()));

		// An unclosed element fails parsing: the file starts with the ERROR_XML text, followed by
		// the parser message prefixed with TXMLSem.
		ejecuta(archivo("<FORMULARIO><TEXTO>"), pdf, "en");
		List lineas = Files.readAllLines(new File(pdf + ".txt").toPath());
		assertEquals("The input file is not valid XML.", lineas.get(0));
		assertTrue(((String)lineas.get(1)).startsWith("TXMLSem: "));
	}

	@Test
	public void nivelesDeListasAnidadas() throws Exception
	{
		String texto = contenido(convierte("<LISTA><ol><li>a<ol><li>b<ol><li>c</li></ol></li></ol></li><li>d</li></ol></LISTA>"));
		// Each level has its own bullet: o at level 1, - at level 2 and the middle dot at level 3;
		// d goes back to o once the nested lists end.
		assertTrue(texto, texto.matches("(?s).*\\(o\\)Tj.*\\(a\\)Tj.*\\(-\\)Tj.*\\(b\\)Tj.*\\(\u00b7\\)Tj.*\\(c\\)Tj.*\\(o\\)Tj.*\\(d\\)Tj.*"));
	}

	@Test
	public void formasDeColor() throws Exception
	{
		String texto = contenido(convierte("<TEXTO><CONTENIDO>r</CONTENIDO><COLOR>6</COLOR></TEXTO><TEXTO><CONTENIDO>a</CONTENIDO><COLOR>#0000ff</COLOR></TEXTO>"));
		// Index 6 fills red and #0000ff fills blue, both written as rg fill operators.
		assertTrue(texto, texto.contains("1 0 0 rg") && texto.contains("0 0 1 rg"));
		// An out-of-range index, a word, bad hex digits and a too-short hex string each give only
		// ERROR_COLOR.
		for(String malo : new String[] {"17", "rojo", "#GG0000", "#12"})
		assertEquals(malo, Arrays.asList("ERROR_COLOR"), errores("<TEXTO><COLOR>" + malo + "</COLOR></TEXTO>"));
		// A width of 600 is above 500 and a height of -1 is below 0, so each records its own
		// ERROR_MEDIDA.
		assertEquals(Arrays.asList("ERROR_MEDIDA", "ERROR_MEDIDA"), errores("<PAGINA><ANCHO>600</ANCHO><ALTO>-1</ALTO></PAGINA>"));
	}

	@Test
	public void indicadoresYAccionesDeLosCampos() throws Exception
	{
		AcroFields campos = convierte("<CAMPO_TEXTO><NOMBRE>a</NOMBRE><SOLO_LECTURA>true</SOLO_LECTURA><OBLIGATORIO>true</OBLIGATORIO>"
				+ "<OCULTO>true</OCULTO><IMPRIMIR>false</IMPRIMIR><JS_TECLA>k();</JS_TECLA><JS_SALIR>s();</JS_SALIR></CAMPO_TEXTO>"
				+ "<CAMPO_SELECCION><NOMBRE>b</NOMBRE><VALOR>v</VALOR><OPCIONES><OPCION><VISUAL>Rojo</VISUAL><EXPORT>r</EXPORT></OPCION>"
				+ "<OPCION><VISUAL>Verde</VISUAL><EXPORT>v</EXPORT></OPCION></OPCIONES></CAMPO_SELECCION>").getAcroFields();
		// The merged dictionary holds the field flags (FF) and the annotation flags (F) read
		// below.
		PdfDictionary a = (PdfDictionary)campos.getFieldItem("a").merged.get(0);
		// 3 is read-only plus required, the same FF combination that UtilPDFTest builds from the
		// named constants.
		assertEquals(3, ((com.lowagie.text.pdf.PdfNumber)a.get(PdfName.FF)).intValue());
		// 0x60 is the F value UtilPDFTest expects when the three options are true and printing is
		// off.
		assertEquals(0x60, ((com.lowagie.text.pdf.PdfNumber)a.get(PdfName.F)).intValue());
		PdfDictionary aa = (PdfDictionary)PdfReader.getPdfObject(a.get(PdfName.AA));
		// JS_TECLA gives a keystroke action K and JS_SALIR a blur action BL; with no JS_ENTRAR
		// there is no focus action FO.
		assertNotNull(aa.get(PdfName.K));
		assertNotNull(aa.get(PdfName.BL));
		assertNull(aa.get(PdfName.FO));
		PdfDictionary b = (PdfDictionary)campos.getFieldItem("b").merged.get(0);
		assertEquals(AcroFields.FIELD_TYPE_COMBO, campos.getFieldType("b"));
		// With no options given, only the print flag, 4, is set.
		assertEquals(4, ((com.lowagie.text.pdf.PdfNumber)b.get(PdfName.F)).intValue());
		// The value v matches an export, so it becomes both the selection and the field value.
		assertEquals("v", campos.getField("b"));
	}
}
