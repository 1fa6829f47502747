/*
 * Static helpers for the XML-to-PDF conversion: XML escaping and whitespace stripping, number
 * parsing with range checks, palette and hex colour decoding, loading bytes from files and URLs,
 * and DOM lookups. The DOM helpers build on each other. The depth-first search in
 * localizaNodoEtiIni is used by obValorNodoEti and obValorNodoEtiAtt, and obValorNodoEti is
 * applied child by child in obValorNodoEtiHijos and obValoresSeleccion. obXMLNodo and domToString
 * turn nodes back into text. The only shared state is the DecimalFormat built once in the static
 * block and reused by both real-number validators.
 */
package ideal.conversores.tforms;

import ideal.conversores.tformspdf.PDFOpcionesLista;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class TSUtil
{

	/**
	 * Sixteen RGB triples, looked up 1-based by colorIndiceSerpa, so index 1 is black and index 16
	 * is light grey.
	 */
	static final int[][] colorSERPA = { {0,0,0},{0,0,255}, {0, 255, 255},
		                                  {0,255,0}, {255,0,255}, {255,0,0},
		                                  {255,255,0}, {255,255,255}, {0,0,128},
		                                  {0,128,128},{0,128,0}, {128,0,128},{128,0,0},
		                                  {128,128,0},{128,128,128}, {192,192,192} };

	/**
	 * Built once in the static block and shared by validaRealSerpaInt and validaRealSerpa, so
	 * parsing does not depend on the JVM's default locale.
	 */
	static DecimalFormatSymbols  dfs=null;
	static DecimalFormat         df=null;

	static
	{
		// The symbols must exist before the format is built, because the format takes them in its
		// constructor. The pattern accepts up to ten fraction digits, with '.' as the separator.
		dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df = new DecimalFormat("##############0.##########", dfs);
	}

	public static String obTexto(String texto)
	{
		return texto;
	}
	public static String obTexto(int entero)
	{
		return Integer.toString(entero);
	}
	public static String obTexto(boolean valor)
	{
		if(valor)
		return "true";
		else
		return "false";
	}
	public static String obTexto(double numero)
	{
		return Double.toString(numero);
	}
	public static String obTexto(Color color)
	{
		return (color.toString());
	}

	public static String cadenaXML(String cadena)
	{
		// Each of the five XML-special characters becomes its entity, and all other characters are
		// copied as they are, so "a<b" becomes "a&lt;b". obXMLNodo uses this for attribute values
		// and text nodes.
		StringBuffer sb = new StringBuffer();
		char ch = ' ';

		for(int i=0; i<cadena.length(); i++)
		{
			ch = cadena.charAt(i);
			if(ch == '&')
			sb.append("&amp;");
			else if(ch == '<')
			sb.append("&lt;");
			else if(ch == '>')
			sb.append("&gt;");
			else if(ch == '\'')
			sb.append("&apos;");
			else if(ch == '"')
			sb.append("&quot;");
			else
			sb.append(ch);
		}

		return sb.toString();
	}



	public static int validaEnteroInt(String entero, int inf, int sup, String error) throws Exception
	{
		int ret=0;

		try
		{
			// Both a parse failure and an out-of-range value land in the catch block, so the
			// caller only ever sees the supplied error text. For example, "42" with bounds 1..40
			// throws error.
			ret = Integer.parseInt(entero);
			if(ret < inf || ret > sup)
			throw new Exception("");

			return ret;
		}
		catch(Exception e)
		{
			throw new Exception(error);
		}
	}



	public static double validaRealSerpaInt(String s, double ini, double fin, String error) throws Exception
	{

		double r=0.0;

		try
		{
			// parse with a ParsePosition reads the longest valid prefix, so "3.5abc" gives 3.5.
			// Unparsable text returns null, and the resulting NullPointerException is turned into
			// the caller's error message.
			r = df.parse(s, new ParsePosition(0)).doubleValue();

			if(r < ini || r > fin)
			 throw new Exception("");

			return r;
		}
		catch(Exception e)
		{
			throw new Exception(error);
		}
	}


	public static double  validaRealSerpa(String s, String error) throws Exception
	{
		double r=0.0;
		try
		{
		 r = df.parse(s, new ParsePosition(0)).doubleValue();

		 return r;
		}
		catch(Exception e)
		{
			throw new Exception(error);
		}
	}

	public static Color colorIndiceSerpa(int ind)
	{
		Color ret = Color.BLACK;
		// Indices outside 1..16, including 0 and negatives, fall back to black rather than
		// throwing.
		if(ind >=1 && ind<=16)
		ret = new Color(colorSERPA[ind-1][0], colorSERPA[ind-1][1], colorSERPA[ind-1][2]);

		return ret;
	}

	public static Color colorHexToDec(String col_hex)
	{
		// Expects "#RRGGBB". The first character is dropped whatever it is, so "#FF8000" yields
		// red 255, green 128, blue 0.
		String hex = col_hex.substring(1); //Quitar #
		String rojo = hex.substring(0,2);
		String verde = hex.substring(2,4);
		String azul = hex.substring(4,6);
		Color ret = new Color( TSUtil.hex2decimal(rojo), TSUtil.hex2decimal(verde), TSUtil.hex2decimal(azul)); //java.awt
		return ret;
	}

	public static int hex2decimal(String texto)
	{
	  String digits = "0123456789ABCDEF";
	  texto = texto.toUpperCase();
	  int val = 0;
	  for (int i = 0; i < texto.length(); i++)
	  {
	    char c = texto.charAt(i);
	    int d = digits.indexOf(c);
	    // Accumulates base-16 digits from left to right, so "1A" gives 1*16 + 10 = 26. Lower case
	    // is accepted because of the toUpperCase above.
	    val = 16*val + d;
	  }

	  return val;

	}

	public static void  liberaMemo()
	{
		Runtime runtime = Runtime.getRuntime();
		// Both calls are only requests to the JVM, and neither guarantees that memory is freed.
		runtime.gc();
		runtime.runFinalization();
	}

	public static void salvarPDF(byte[] datos, String nombre) throws Exception
	{

		 RandomAccessFile archivo=null;
		 try
		 {
			 archivo = new RandomAccessFile(nombre, "rw");

			 // Truncating first ensures a longer previous file leaves no trailing bytes after the
			 // new data.
			 archivo.setLength(0);  // Borrar contenido previo
			 archivo.seek(0);

			 archivo.write(datos);

			 archivo.close();
		 }
		 finally
		 {
			 if (archivo != null) archivo.close();
		 }

	}

	public static byte[] leerPDF(String nombre) throws Exception
	{

		 RandomAccessFile archivo=null;
		 byte[] datos=null;

		 try
		 {
			 archivo = new RandomAccessFile(nombre, "r");

			  // The whole file is read in one buffer sized from its length, which is cast to int.
			  datos = new byte[(int)archivo.length()];

			  if(  archivo.read(datos, 0, (int)archivo.length())==-1 )
			  throw new Exception("Error leyendo archivo: " + nombre);


		 }
		 finally
		 {
			 if (archivo != null) archivo.close();
		 }

		 return datos;
	}

	public static void impCadenas(List lista)
	{
		for(int i=0; i<lista.size(); i++ )
		{
			// Elements that are not Strings are skipped silently.
			if( lista.get(i) instanceof String)
			System.out.println( (String)lista.get(i)) ;
		}

	}

	public static boolean carsBlancos(String texto)
	{
		boolean ret = true;

		// Returns true for an empty string, and also when every character is whitespace.
		for(int i=0; i< texto.length(); i++ )
		if( !Character.isWhitespace(texto.charAt(i)))
		ret = false;

	   return ret;
	}

	   /*************** Quitar retornos de la cadena  ************/
	public static String quitarRetornos(String s)
	{
		StringBuffer sb = new StringBuffer();

		for(int i=0; i<s.length(); i++)
		{
			char ch = s.charAt(i);
			if(ch != '\r' && ch !='\n')
			sb.append(ch);
		}

		return sb.toString();
	}


	public static String obValorNodoEti(Node  nodo, int nivel, String eti)
	{
		String ret="";
		// The search starts at nodo itself, so if nodo carries the tag, its own text is returned.
		Node nodo_buscado = localizaNodoEtiIni(nodo, nivel, eti);

		if(nodo_buscado!=null && nodo_buscado.hasChildNodes())
		{
			Node aux = nodo_buscado.getFirstChild();

			// Only the first child is read, and only when it is a text node. For <A>x<b/>y</A> the
			// result is "x", and for <A><b/></A> it is "".
			if (aux.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
			ret = aux.getNodeValue();
		}

		return ret;
	}


	  /******* Devuelve el valor del atributo att que contiene el nodo etiqueta eti ****/
	public static String obValorNodoEtiAtt(Node  nodo, int nivel, String eti, String att)
	{
		String ret=""; int i;
		Node nodo_buscado = localizaNodoEtiIni(nodo, nivel, eti);

		// Returns "" when the tag or the attribute is absent.
		if(nodo_buscado!=null && nodo_buscado.getAttributes()!=null)
		{
			/***** Buscar el atributo *******/
			for(i=0; i< nodo_buscado.getAttributes().getLength(); i++)
			if(att.equals(nodo_buscado.getAttributes().item(i).getNodeName()))
			{
				ret = nodo_buscado.getAttributes().item(i).getNodeValue();
			}
		}

		return ret;
	}


	/*************************************************************************
	   Localiza el nodo cuya etiqueta es eti y lo devuelve. Si no lo encuentra devuelve null.
		etiq :  <eti>
	******************************************************************************/
	public static  Node  localizaNodoEtiIni(Node nodo, int nivel, String eti)
	{

	   Node nodo_buscado = null;

	   // Depth-first, pre-order search: the node itself is tested first, then each child subtree
	   // in document order. The first match wins. nivel is passed down incremented but does not
	   // affect the result.
	   if(nodo.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE &&
		  eti.equals(nodo.getNodeName())    )
	   {
		  nodo_buscado = nodo;
	   }


	   if(nodo_buscado==null && nodo.hasChildNodes() )
	   {
		  Node nhijo = nodo.getFirstChild();

		  while(nhijo!=null && nodo_buscado==null)
		  {
			 nodo_buscado = localizaNodoEtiIni(nhijo, nivel+1, eti);
			 nhijo = nhijo.getNextSibling();
		  }

	   }

	   return(nodo_buscado);
	}

   /********************************  obValorNodoEtiHijos  ***********************************************
	  Devuelve en val, para cada hijo directo de nodo, el valor de texto de la etiqueta eti que contiene.
   **************************************************************************/
   public static void obValorNodoEtiHijos(Node  nodo, String eti, ArrayList val)
   {
		if(nodo.hasChildNodes())
		{
		   Node  nhijo = nodo.getFirstChild();

		   while(nhijo!=null)
		   {
			   // Every direct child adds exactly one entry, including whitespace text nodes, which
			   // add "". The list therefore stays aligned with the child positions.
			   val.add( obValorNodoEti(nhijo,0, eti));
			   nhijo = nhijo.getNextSibling();
		   }
		}
   }

   public static void obValoresSeleccion(Node nodo, PDFOpcionesLista ops)
   {
		if(nodo.hasChildNodes())
		{
		   Node  nhijo = nodo.getFirstChild();

		   while(nhijo!=null)
		   {
			   // Each child, including whitespace text nodes, produces one VISUAL/EXPORT pair. A
			   // missing tag gives "" for that half of the pair.
			   ops.insOpcion( obValorNodoEti(nhijo, 0, "VISUAL"), obValorNodoEti(nhijo, 0, "EXPORT") );
			   nhijo = nhijo.getNextSibling();
		   }
		}
   }


	/*************************************************************************
	   Comprueba si el nodo es una etiqueta de elemento concreto.
	 	 eti : Comprueba si existe la concreta.
	******************************************************************************/
	public static  boolean isNodoEti(Node nodo, int nivel, String eti)
	{

	   boolean encontrado=false;

	   // Same traversal as localizaNodoEtiIni, but it stops with a boolean as soon as any element
	   // in the subtree matches.
	   if(nodo.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE &&
		  eti.equals(nodo.getNodeName())    )
	   {
		 encontrado=true;
	   }


	   if(!encontrado && nodo.hasChildNodes() )
	   {
		  Node nhijo = nodo.getFirstChild();
		  while(nhijo!=null && !encontrado)
		  {
			 encontrado = isNodoEti(nhijo, nivel+1, eti);
			 nhijo = nhijo.getNextSibling();
		  }
	   }

	   return(encontrado);
	}

	     /**** Dado un nodo xml obtener su XML en un objeto StringBuffer *****/
	public static void obXMLNodo(Node nodo, StringBuffer subxml)
	{
		Node nhijo;

		// Only element and text nodes produce output of their own. Children of any other node type
		// are still visited. Elements always get an explicit closing tag, even when empty.
		if( nodo.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE  )
		{
		   /*****  Inicio etiqueta del nodo***/
		   subxml.append( "<" + nodo.getNodeName());
		   if( nodo.getAttributes() != null)
		   for( int i=0; i< nodo.getAttributes().getLength();i++)
		   subxml.append(  " " + nodo.getAttributes().item(i).getNodeName() + "=\""+ cadenaXML(nodo.getAttributes().item(i).getNodeValue()) +  "\"" ) ;
		   subxml.append( ">" );


		}
		else if (nodo.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
		{
		   // Text is re-escaped because getNodeValue returns the unescaped characters.
		   subxml.append(TSUtil.cadenaXML(nodo.getNodeValue()));
		}

		if(nodo.hasChildNodes() ==true)
		{
			 nhijo = nodo.getFirstChild();
			 while( nhijo != null )
			 {
				obXMLNodo(nhijo, subxml);
				nhijo = nhijo.getNextSibling();
			 }
		}

		 /*****  Final etiqueta del  nodo ***/
		 if( nodo.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE  )
		 {
			subxml.append( "</" + nodo.getNodeName() + ">");
		 }
	}

	public static String bytesToBase64(byte[] bytes) throws Exception
	{
		return Base64.encodeBytes(bytes, false);
	}

	public static byte[] base64ToBytes(String b64) throws Exception
	{
		return Base64.decode(b64);
	}

	public static boolean rutaAccesible(String ruta)
	{
	  boolean ret = false;

		try
		{
			// With no security manager installed, every path is reported as accessible. The file
			// system itself is not consulted.
			if(System.getSecurityManager()!=null) System.getSecurityManager().checkRead(ruta);
			ret = true;
		}
		catch(Exception e)
		{
			ret = false;
		}

		return ret;
	}

   public static String retornosNaRN(String s)
   {
	 StringBuffer sb = new StringBuffer();

	 for(int i=0; i<s.length(); i++)
	 {
		char ch = s.charAt(i);

		// Every '\n' becomes "\r\n", so text already in "\r\n" form becomes "\r\r\n".
		if(ch == '\n')
		sb.append("\r\n");
		else
		sb.append(ch);
	 }

	 return sb.toString();
   }
   public static String cadenaEntre(String contenido, String ini, String fin)
   {
	  String ret = "";
	  int posIni, posFin;

	  // For contenido "a[b]c", ini "[" and fin "]", the result is "b". If fin is missing,
	  // everything after ini is returned. If ini is missing, the result is "".
	  posIni = contenido.indexOf(ini, 0);
	  if(posIni > -1)
	  {
		 posIni = posIni + ini.length();
		 posFin = contenido.indexOf(fin, posIni);

		 if(posFin > -1)
		 ret = contenido.substring(posIni, posFin);
		 else
		 {
			posFin = contenido.length();
			ret = contenido.substring(posIni, posFin);
		 }
	  }


	  return ret;
   }


   public static String domToString(Node nhijo) throws Exception, TExcepciones
   {
		 String xmlString = "";
	    try
	    {
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			// The whole owning document is serialized, not only the subtree under nhijo.
			DOMSource source = new DOMSource(nhijo.getOwnerDocument());
			StringWriter sw = new StringWriter();
			StreamResult res = new StreamResult(sw);
			// UTF-16 only affects the XML declaration written into the output, since the result is
			// kept as a Java String rather than encoded bytes.
			transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-16");
			transformer.transform(source, res);
			xmlString = sw.toString();
			sw.close();
		}
		catch(Exception e)
		{
			// Every failure is rethrown as TExcepciones tagged with this method's name.
			throw new TExcepciones("TSUtil.domToString",e.getMessage());
		}


		return(xmlString);
   }

   public static InputStream parseStringToIS(String xml)
   {
		 if (xml == null) return null;

		 // Input is trimmed, so leading whitespace does not end up before an XML declaration. The
		 // bytes are encoded as windows-1252. If encoding fails, null is returned.
		 xml = xml.trim();

		 InputStream in = null;

		 try
		 {
			in = new ByteArrayInputStream(xml.getBytes("windows-1252"));
		 }
		 catch (Exception ex)
		 {
		 }
		 return in;
   }



   // Devuelve la cadena c, quitando los espacios en blanco. NO tabulaciones.
   public static String quitaEspaciosBlancos(String c)
   {
		StringBuffer  sb = new StringBuffer();
		char ch=' ';

		for(int i=0; i< c.length(); i++)
		{
			ch = c.charAt(i);

			// Only the space character is removed. Tabs and line breaks stay.
			if(ch != ' ')
			sb.append(ch);

		}

	  return sb.toString();
	}


	public static String quitaTabulaciones(String c)
	{
	  StringBuffer  sb = new StringBuffer();
	  char ch=' ';

	  for(int i=0; i< c.length(); i++)
	  {
		ch = c.charAt(i);

		if(ch != '\t')
		sb.append(ch);

	  }

	  return sb.toString();
	}


	public static String quitaRetornos(String c)
	{
	  StringBuffer  sb = new StringBuffer();
	  char ch=' ';

	  for(int i=0; i< c.length(); i++)
	  {
		ch = c.charAt(i);

		if(ch != '\n' && ch !='\r')
		sb.append(ch);

	  }

	  return sb.toString();
	}

	public static byte[] obBytesURLyDisco(String url)throws Exception
	{
		byte[] ret  = null;
		String prefijoRutaRelativa = "../";

		// http and https go through obBytesURL. Everything else is read from disk.
		if(url.startsWith("http://") || url.startsWith("https://")) ret = obBytesURL(new URL(url));
		else if(url.startsWith("file://"))
		{
			String ruta = url.substring(7, url.length());

			if(esRutaRelativa(ruta)) ret  = leeArchivoBytes(prefijoRutaRelativa + ruta);
			else ret  = leeArchivoBytes(ruta);
		}
		else
		{
			//La ruta no empieza con http o con file, la tratamos como un path
			//tal cual.

			if(esRutaRelativa(url)) ret  = leeArchivoBytes(prefijoRutaRelativa + url);
			else ret  = leeArchivoBytes(url);
		}


		return(ret);
	}

	 public static byte[] obBytesURL(URL url) throws Exception, TExcepciones
	 {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int leidos=0;
		InputStream is = null;

		try
		{
			is =  url.openStream();

			leidos = is.read(buffer);

			// Copies the stream in chunks of up to 1024 bytes until end of stream, so the total
			// size is not limited to one buffer.
			while( leidos != -1)
			{
				bos.write(buffer,0,leidos);
				leidos = is.read(buffer);
			}

			is.close();
	 	}

		catch(Exception e)
		{
			// Open or read failures are rethrown as TExcepciones tagged with this method's name.
			throw new TExcepciones("TSUtil.obBytesURL",e.getMessage());
		}
		finally
		{
			if(is != null) is.close();
		}

		return bos.toByteArray();
	 }

	 public static byte[] leeArchivoBytes(String nombre) throws Exception
	 {
		 RandomAccessFile archivo=null;
		 byte[] datos=null;

		 try
		 {
			 archivo = new RandomAccessFile(nombre, "r");

			  datos = new byte[(int)archivo.length()];

			  if(  archivo.read(datos, 0, (int)archivo.length())==-1 )
			  throw new Exception("Error leyendo archivo: " + nombre);


		 }
		 finally
		 {
			 if (archivo != null) archivo.close();
		 }

		 return datos;
	 }

	 public static boolean esRutaRelativa(String ruta)
	 {
		  boolean relativa = true;

		  // Any leading slash or backslash, or a ':' anywhere in the path (as in "C:\x"), makes
		  // the path absolute. All other paths get the "../" prefix in obBytesURLyDisco.
		  if(ruta.startsWith("/"))   relativa = false; //unix
		  if(ruta.startsWith("\\"))  relativa = false; //windows
		  if(ruta.startsWith("\\\\"))  relativa = false;  //windows
		  if(ruta.indexOf(':')!=-1)  relativa = false;  //windows

		  return relativa;
	 }

	 public static double convPXaCM(double px)
	 {
		// For example, 100 px gives 2.8 cm.
		return 0.028 * px;
	 }

	 public static double convCMaPX(double cm)
	 {
		// For example, 2 cm gives 70.86 px.
		return 35.43 * cm;
	 }

	 public static String inputStreamToString(InputStream in) throws IOException
	 {
		StringBuffer out = new StringBuffer();
		byte[] buffer  = new byte[4096];
		int leidos = 0;

		// The stream is read to its end but not closed, so the caller still owns it. Bytes are
		// decoded with the platform default charset.
		while( (leidos = in.read(buffer)) != -1)
		{
			out.append(new String(buffer, 0, leidos));
		}

		return out.toString();
	 }


	 /*** Recorre los hermanos anteriores al primer LI buscando un OL distinto del propio nodo **/
	public static boolean esSubLista(Node nodo)
	{
		boolean ret=false;

		// Assumes nodo has a parent. Siblings are scanned from the first one up to the first "li".
		// Because isNodoEti searches whole subtrees, a sibling that merely contains an "ol" counts
		// too. nodo itself is skipped.
		Node aux = nodo.getParentNode().getFirstChild();
		while(aux!=null && !"li".equals(aux.getNodeName()))
		{
			if(!isNodoEti(aux, 0, "ol") || aux==nodo)
			{
				aux = aux.getNextSibling();
				continue;
			}
			if( aux!=nodo)
			{
				ret = true;
			}
			break;
		}

		return ret;
	}


	public static String getProperty(URL url, String propiedad) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int leidos=0;
		Properties propiedades;
		InputStream is = null;

		try
		{
			is =  url.openStream();

			leidos = is.read(buffer);

			while( leidos != -1)
			{
				bos.write(buffer,0,leidos);
				leidos = is.read(buffer);
			}

			// The content is buffered fully before Properties.load, which reads the bytes as
			// ISO-8859-1.
			is.close();
			is = new ByteArrayInputStream(bos.toByteArray());
			propiedades = new Properties();
			propiedades.load(is);
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
		finally
		{
			if(is != null) is.close();
		}

		// A missing key yields the fixed text "Error general" instead of null.
		if (propiedades.getProperty(propiedad)!=null) return propiedades.getProperty(propiedad);
		else return "Error general";
	}

	public static String getNombreFicheroError(String codigo)
	{
		if (codigo.equals("es")) return "errores_es.properties";
		if (codigo.equals("val")) return "errores_val.properties";
		if (codigo.equals("cat")) return "errores_cat.properties";
		if (codigo.equals("en")) return "errores_en.properties";

		// Any unrecognised code, such as "fr", falls back to the Spanish file.
		return "errores_es.properties";
	}

}
