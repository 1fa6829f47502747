/*
 * Unit tests for TSUtil: XML lookups, number and colour validation, Base64, localized error
 * messages, file and URL access, and DOM serialization. The static xml helper parses a UTF-8
 * string to its root element, and TXMLAtributosTest reuses it.
 */
package ideal.conversores.tforms;

import static org.junit.Assert.*;

import ideal.conversores.tformspdf.PDFOpcionesLista;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

public class TSUtilTest
{
	static Node xml(String s) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes("UTF-8"))).getDocumentElement();
	}

	@Test
	public void leeValoresYOpcionesDelXML() throws Exception
	{
		Node n = xml("<A><B><C>uno</C></B><OPCIONES><OPCION><VISUAL>Si</VISUAL><EXPORT>1</EXPORT></OPCION><OPCION><VISUAL>No</VISUAL><EXPORT>0</EXPORT></OPCION></OPCIONES></A>");
		// C sits under B, so the lookup searches below direct children; a missing tag gives the
		// empty string.
		assertEquals("uno", TSUtil.obValorNodoEti(n, 0, "C"));
		assertEquals("", TSUtil.obValorNodoEti(n, 0, "Z"));
		assertTrue(TSUtil.isNodoEti(n, 0, "C"));
		Node li = xml("<li>a<ol><li>b</li></ol><ol><li>c</li></ol></li>");
		// The children are the text a and then two ol elements; the second ol counts as a
		// sub-list, while the only ol of the other li does not.
		assertTrue(TSUtil.esSubLista(li.getChildNodes().item(2)));
		assertFalse(TSUtil.esSubLista(xml("<li>a<ol><li>b</li></ol></li>").getChildNodes().item(1)));

		PDFOpcionesLista ops = new PDFOpcionesLista();
		TSUtil.obValoresSeleccion(TSUtil.localizaNodoEtiIni(n, 0, "OPCIONES"), ops);
		assertEquals(Arrays.asList("Si", "No"), Arrays.asList(ops.obVisuales()));
		assertEquals(Arrays.asList("1", "0"), Arrays.asList(ops.obExports()));
	}

	@Test
	public void validaNumerosConSuCodigoDeError() throws Exception
	{
		assertEquals(2.5, TSUtil.validaRealSerpa("2.5", "E"), 1e-9);
		assertEquals(7, TSUtil.validaEnteroInt("7", 1, 16, "E"));
		// Each pair is an input and the check to run: abc is not a real number, 0 and 17 fall
		// outside 1 to 16, x is not an integer, and 501 exceeds 500.
		String[][] malos = { {"abc", "real"}, {"0", "entero"}, {"17", "entero"}, {"x", "entero"}, {"501", "rango"} };
		for(String[] m : malos)
		{
			try
			{
				if(m[1].equals("real")) TSUtil.validaRealSerpa(m[0], "ERROR_MEDIDA");
				else if(m[1].equals("rango")) TSUtil.validaRealSerpaInt(m[0], 0, 500, "ERROR_MEDIDA");
				else TSUtil.validaEnteroInt(m[0], 1, 16, "ERROR_MEDIDA");
				// fail throws an AssertionError, which catch(Exception) does not catch, so an
				// input that is wrongly accepted still fails the test.
				fail(m[0]);
			}
			catch(Exception e)
			{
				// The exception message is exactly the code passed in.
				assertEquals("ERROR_MEDIDA", e.getMessage());
			}
		}
	}

	@Test
	public void coloresPorIndiceYHexadecimal()
	{
		assertEquals(Color.BLACK, TSUtil.colorIndiceSerpa(1));
		assertEquals(new Color(192, 192, 192), TSUtil.colorIndiceSerpa(16));
		// Index 17, past the valid range, gives black.
		assertEquals(Color.BLACK, TSUtil.colorIndiceSerpa(17));
		assertEquals(new Color(255, 128, 0), TSUtil.colorHexToDec("#ff8000"));
	}

	@Test
	public void base64IdaYVuelta() throws Exception
	{
		byte[] datos = new byte[100];
		for(int i=0; i<datos.length; i++) datos[i] = (byte)i;
		String b64 = TSUtil.bytesToBase64(datos);
		// 100 bytes encode to 136 characters, longer than one 76-character MIME line, so this
		// shows that no line breaks are added.
		assertFalse(b64.contains("\n"));
		assertArrayEquals(datos, TSUtil.base64ToBytes(b64));
	}

	@Test
	public void mensajesDeErrorPorIdioma() throws Exception
	{
		for(String idioma : new String[] {"es", "val", "cat", "en"})
		for(String codigo : new String[] {"ERROR_XML", "ERROR_MEDIDA", "ERROR_TAMANYO", "ERROR_COLOR"})
		assertNotEquals(idioma + codigo, "Error general",
				TSUtil.getProperty(TSUtil.class.getResource("/ideal/conversores/config/" + TSUtil.getNombreFicheroError(idioma)), codigo));
		assertEquals("Error general", TSUtil.getProperty(TSUtil.class.getResource("/ideal/conversores/config/errores_en.properties"), "NO_EXISTE"));
	}

	@Test
	public void rutasYURLs() throws Exception
	{
		// The path is relative to the working directory.
		assertTrue(TSUtil.rutaAccesible("pom.xml"));
		try
		{
			// Port 1 on localhost is expected to refuse the connection; the message begins with
			// the origin given to TExcepciones.
			TSUtil.obBytesURLyDisco("https://localhost:1/a.gif");
			fail();
		}
		catch(TExcepciones e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("TSUtil.obBytesURL"));
		}
	}

	@Test
	public void domToStringDevuelveElDocumento() throws Exception
	{
		assertTrue(TSUtil.domToString(xml("<A><B>x</B></A>")).contains("<B>x</B>"));
	}
}
