/*
 * Turns a form XML into PDF bytes: parsea reads the XML and strips blank text, then
 * obtenerPDFSForms sizes the page from PAGINA, walks the root's direct children and draws TEXTO,
 * LISTA and form fields through PDFTexto, dibujaLista and dibujaCampo. An invalid value does not
 * stop the run: the helper records a code and message through anotaError and uses a default, and
 * the collected TExcepciones is thrown after the whole walk. The con, area and errores fields are
 * set at the start of each obtenerPDFSForms call and the drawing helpers read them, so those
 * helpers only work inside that call. obtenerSFormsDebug lists the element tree instead of drawing
 * it.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformspdf.Fuentes;
import ideal.conversores.tformspdf.PDFContexto;
import ideal.conversores.tformspdf.PDFOpcionesLista;
import ideal.conversores.tformspdf.PDFTexto;
import ideal.conversores.tformspdf.UtilPDF;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

/*************************************************************************
   Semantica del XML de formularios: FORMULARIO con PAGINA, TEXTO, LISTA (ol/li),
   CAMPO_TEXTO y CAMPO_SELECCION. Las medidas van en cm; X desde el margen izquierdo
   e Y desde el margen superior.
******************************************************************************/
public class TXMLSem
{
	private PDFContexto con;
	/**
	 * Page rectangle inside the margins, in points; posX and posY measure from its left and top
	 * edges.
	 */
	private Rectangle area;
	/**
	 * Errors of the current conversion; replaced on every obtenerPDFSForms call, so codes from an
	 * earlier run never carry over.
	 */
	private TExcepciones errores;

	public byte[] obtenerPDFSForms(InputStream xml, TXMLAtributos att) throws Exception
	{
		Node raiz = parsea(xml);
		// Reset only after parsing: a parse failure throws its own TExcepciones, while value
		// errors collect here.
		errores = new TExcepciones();

		// Fonts are registered before any element is drawn, since fuente and PDFTexto look them up
		// in Fuentes.
		Fuentes.registraAlmacen(att.buscaValor("rutafuentes"));
		Fuentes.inicializa();

		// PAGINA may be absent, and medidaPagina then returns the defaults: an A4 page of 21 by
		// 29.7 cm with 2 cm margins.
		Node pagina = TSUtil.localizaNodoEtiIni(raiz, 0, "PAGINA");
		float ancho = medidaPagina(pagina, "ANCHO", 21f);
		float alto = medidaPagina(pagina, "ALTO", 29.7f);
		float mizq = medidaPagina(pagina, "MARGEN_IZQ", 2f);
		float mder = medidaPagina(pagina, "MARGEN_DER", 2f);
		float msup = medidaPagina(pagina, "MARGEN_SUP", 2f);
		float minf = medidaPagina(pagina, "MARGEN_INF", 2f);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Document documento = UtilPDF.obDocumento(ancho, alto, mizq, mder, msup, minf);
		area = UtilPDF.obAreaDibujo(ancho, alto, mizq, mder, msup, minf);
		PdfWriter writer = PdfWriter.getInstance(documento, baos);
		documento.open();
		// Marks the page as used, so it counts as content even when no element draws on it.
		writer.setPageEmpty(false);
		con = new PDFContexto(writer, writer.getDirectContent(), documento);

		// Only the root's direct children are handled; other element names are ignored, and PAGINA
		// has already been read above.
		Node n = raiz.getFirstChild();
		while(n!=null)
		{
			if("TEXTO".equals(n.getNodeName()))
			{
				// Arguments are evaluated left to right, so a TAM error is recorded before an X or
				// Y error; TXMLSemTest relies on that order.
				new PDFTexto(TSUtil.obValorNodoEti(n, 0, "CONTENIDO"), si(n, "NEGRITA"), si(n, "CURSIVA"), si(n, "SUBRAYADO"),
						fuente(n), tam(n), color(n)).dibuja(con, posX(n), posY(n));
			}
			else if("LISTA".equals(n.getNodeName()))
			{
				// A LISTA without an ol draws nothing.
				Node ol = TSUtil.localizaNodoEtiIni(n, 0, "ol");
				if(ol!=null)
				dibujaLista(ol, 1, posX(n), posY(n), fuente(n), tam(n), color(n));
			}
			else if("CAMPO_TEXTO".equals(n.getNodeName()) || "CAMPO_SELECCION".equals(n.getNodeName()))
			{
				dibujaCampo(n, "CAMPO_SELECCION".equals(n.getNodeName()));
			}
			n = n.getNextSibling();
		}

		// All errors are reported together after the walk; in that case the document is left
		// unclosed and no bytes are returned.
		if(errores.excepciones.size() > 0)
		throw errores;

		documento.close();
		return baos.toByteArray();
	}


	/**** Una cadena por elemento: sangria, etiqueta, (profundidad) y su texto ****/
	public void obtenerSFormsDebug(InputStream xml, List s) throws Exception
	{
		listaNodo(parsea(xml), 0, s);
	}

	/**
	 * Adds one line per element, depth first: two spaces per level, then the name, the depth and
	 * the trimmed value. For example, CONTENIDO under TEXTO under the root gives '    CONTENIDO
	 * (2): Hola'. Children that are not elements are not listed.
	 */
	private void listaNodo(Node nodo, int nivel, List s)
	{
		String sangria = "";
		for(int i=0; i<nivel; i++)
		sangria += "  ";

		s.add(sangria + nodo.getNodeName() + " (" + nivel + "): " + TSUtil.obValorNodoEti(nodo, 0, nodo.getNodeName()).trim());

		for(Node n = nodo.getFirstChild(); n!=null; n = n.getNextSibling())
		if(n.getNodeType() == Node.ELEMENT_NODE)
		listaNodo(n, nivel+1, s);
	}


	/**** Lee el XML y quita los textos en blanco entre etiquetas ****/
	private Node parsea(InputStream xml) throws Exception
	{
		Node raiz;
		try
		{
			raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
		}
		catch(Exception e)
		{
			// Any parse failure becomes a TExcepciones with code ERROR_XML and the message
			// 'TXMLSem: ' plus the parser's message.
			TExcepciones ex = new TExcepciones("TXMLSem", e.getMessage());
			ex.excepciones.add("ERROR_XML");
			throw ex;
		}
		quitaBlancos(raiz);
		return raiz;
	}

	/**
	 * Removes whitespace-only text nodes at every depth, so the getFirstChild and getNextSibling
	 * walks in this class see only elements and real text.
	 */
	private void quitaBlancos(Node nodo)
	{
		Node n = nodo.getFirstChild();
		while(n!=null)
		{
			// The next sibling is taken before the removal, because a removed node no longer links
			// to its siblings.
			Node sig = n.getNextSibling();
			if(n.getNodeType() == Node.TEXT_NODE && TSUtil.carsBlancos(n.getNodeValue()))
			nodo.removeChild(n);
			else
			quitaBlancos(n);
			n = sig;
		}
	}


	/**** Dibuja los li del ol; los ol anidados bajan un nivel. Devuelve la ultima linea base ****/
	private float dibujaLista(Node ol, int nivel, float x, float y, String fuente, int tam, Color color)
	{
		// The line step and the indent step are both 1.5 times the font size in points. With tam
		// 10, each item sits 15 points below the last, a level 2 bullet sits 15 points right of x,
		// and its text starts 15 points further right.
		float paso = tam * 1.5f;

		// An ol placed directly inside an ol is also drawn one level deeper, just like one nested
		// in an li.
		for(Node n = ol.getFirstChild(); n!=null; n = n.getNextSibling())
		{
			if("li".equals(n.getNodeName()))
			{
				// The baseline moves down before drawing, so the first item is one step below the
				// LISTA position.
				y -= paso;
				float xv = x + (nivel - 1) * paso;
				UtilPDF.obVinyetaLista(nivel).dibuja(con, xv, y);
				new PDFTexto(TSUtil.obValorNodoEti(n, 0, "li").trim(), false, false, false, fuente, tam, color).dibuja(con, xv + paso, y);

				// A nested ol inside an li is drawn after the item's text and hands back its last
				// baseline, so the next item continues below it.
				for(Node sub = n.getFirstChild(); sub!=null; sub = sub.getNextSibling())
				if("ol".equals(sub.getNodeName()))
				y = dibujaLista(sub, nivel + 1, x, y, fuente, tam, color);
			}
			else if("ol".equals(n.getNodeName()))
			y = dibujaLista(n, nivel + 1, x, y, fuente, tam, color);
		}
		return y;
	}


	private void dibujaCampo(Node n, boolean seleccion) throws Exception
	{
		float x = posX(n);
		float y = posY(n);
		// Defaults are 5 cm wide and 0.7 cm high, converted to points.
		float ancho = UtilPDF.iTextCmToPx(medida(n, "ANCHO", 5f));
		float alto = UtilPDF.iTextCmToPx(medida(n, "ALTO", 0.7f));

		// The field's top edge is at the Y position, and the field extends downward by alto and
		// rightward by ancho.
		TextField tf = new TextField(con.writer, new Rectangle(x, y - alto, x + ancho, y), TSUtil.obValorNodoEti(n, 0, "NOMBRE"));
		tf.setFont(Fuentes.obFuenteCampos());
		tf.setBorderColor(Color.BLACK);
		tf.setText(TSUtil.obValorNodoEti(n, 0, "VALOR"));

		PdfFormField campo;
		if(seleccion)
		{
			PDFOpcionesLista ops = new PDFOpcionesLista();
			Node opciones = TSUtil.localizaNodoEtiIni(n, 0, "OPCIONES");
			if(opciones!=null)
			TSUtil.obValoresSeleccion(opciones, ops);
			tf.setChoices(ops.obVisuales());
			tf.setChoiceExports(ops.obExports());
			// The initial choice is the option whose export equals VALOR; an empty VALOR, or one
			// matching no export, leaves no selection.
			int sel = Arrays.asList(ops.obExports()).indexOf(tf.getText());
			if(sel>=0 && tf.getText().length()>0)
			tf.setChoiceSelection(sel);
			campo = tf.getComboField();
		}
		else
		campo = tf.getTextField();

		// Printing is turned off only by the exact text false, and any other value, including
		// none, keeps the field printable; the other three flags need the exact text true.
		UtilPDF.ajustaIndicadores(campo, si(n, "SOLO_LECTURA"), si(n, "OBLIGATORIO"), si(n, "OCULTO"),
				!"false".equals(TSUtil.obValorNodoEti(n, 0, "IMPRIMIR").trim()));
		// The scripts are for exit, enter and click; the keystroke script goes on the parent
		// through ajustaAccionesPadre.
		UtilPDF.ajustaAcciones(campo, con, TSUtil.obValorNodoEti(n, 0, "JS_SALIR"),
				TSUtil.obValorNodoEti(n, 0, "JS_ENTRAR"), TSUtil.obValorNodoEti(n, 0, "JS_CLIC"));
		UtilPDF.ajustaAccionesPadre(campo, con, TSUtil.obValorNodoEti(n, 0, "JS_TECLA"));
		// The field only becomes part of the PDF once it is added as an annotation.
		con.writer.addAnnotation(campo);
	}


	/**** Valores de los elementos; los que no son validos anotan su codigo de error ****/
	private void anotaError(String codigo, Node n, String eti, String valor)
	{
		// Codes and messages go in two parallel lists: excepciones holds the codes for the
		// localized text, and mensajes holds the element, tag and rejected value, such as
		// TEXTO/TAM: '300'.
		errores.excepciones.add(codigo);
		errores.mensajes.add(n.getNodeName() + "/" + eti + ": '" + valor + "'");
	}

	private boolean si(Node n, String eti)
	{
		// Only the exact text true, after trimming, counts; an absent tag gives false.
		return "true".equals(TSUtil.obValorNodoEti(n, 0, eti).trim());
	}

	private float medidaPagina(Node pagina, String eti, float defecto)
	{
		// Page sizes and margins must lie between 0 and 500, and the validator's exception message
		// is the code that gets recorded.
		String s = (pagina==null) ? "" : TSUtil.obValorNodoEti(pagina, 0, eti).trim();
		if("".equals(s))
		return defecto;

		try
		{
			return (float)TSUtil.validaRealSerpaInt(s, 0, 500, "ERROR_MEDIDA");
		}
		catch(Exception e)
		{
			anotaError(e.getMessage(), pagina, eti, s);
			return defecto;
		}
	}

	private float medida(Node n, String eti, float defecto)
	{
		String s = TSUtil.obValorNodoEti(n, 0, eti).trim();
		if("".equals(s))
		return defecto;

		try
		{
			// Element measures get no range check here, only a check that they are numbers.
			return (float)TSUtil.validaRealSerpa(s, "ERROR_MEDIDA");
		}
		catch(Exception e)
		{
			anotaError(e.getMessage(), n, eti, s);
			return defecto;
		}
	}

	private float posX(Node n)
	{
		// X is in cm from the left margin: with a 2 cm margin and X of 1, 56.7 plus 28.35 gives
		// about 85 points.
		return area.left() + UtilPDF.iTextCmToPx(medida(n, "X", 0f));
	}

	private float posY(Node n)
	{
		// PDF y grows upward, so Y is subtracted from the top of the drawing area.
		return area.top() - UtilPDF.iTextCmToPx(medida(n, "Y", 0f));
	}

	private int tam(Node n)
	{
		String s = TSUtil.obValorNodoEti(n, 0, "TAM").trim();
		if("".equals(s))
		return (int)Fuentes.tFuenteDefecto;

		try
		{
			// Sizes must be whole numbers from 1 to 200; otherwise the validator's code is
			// recorded and the default size is used.
			return TSUtil.validaEnteroInt(s, 1, 200, "ERROR_TAMANYO");
		}
		catch(Exception e)
		{
			anotaError(e.getMessage(), n, "TAM", s);
			return (int)Fuentes.tFuenteDefecto;
		}
	}

	/**** Indice de 1 a 16 o #RRGGBB ****/
	private Color color(Node n)
	{
		String s = TSUtil.obValorNodoEti(n, 0, "COLOR").trim();
		// Any failure, whether from the hex parse or from an index outside 1 to 16, is recorded as
		// ERROR_COLOR, whatever the exception says.
		try
		{
			if("".equals(s))
			return Color.BLACK;
			if(s.startsWith("#"))
			return TSUtil.colorHexToDec(s);
			return TSUtil.colorIndiceSerpa(TSUtil.validaEnteroInt(s, 1, 16, "ERROR_COLOR"));
		}
		catch(Exception e)
		{
			anotaError("ERROR_COLOR", n, "COLOR", s);
			return Color.BLACK;
		}
	}

	/**** La fuente del elemento (Arial si no tiene), cargada en Fuentes si aun no lo esta ****/
	private String fuente(Node n)
	{
		String f = TSUtil.obValorNodoEti(n, 0, "FUENTE").trim();
		if("".equals(f))
		f = Fuentes.nFuenteDefecto;
		// A font that fails to load still returns its name; Fuentes.obFuenteBase then gives
		// Helvetica, as FuentesTest shows.
		if(!Fuentes.isFuenteBase(f))
		Fuentes.insertaFuenteBase(f);
		return f;
	}
}
