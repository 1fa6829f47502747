/*
 * Runs the conversion from the command line and exposes it as two methods, both delegating to a
 * TXMLSem instance. A TExcepciones raised while producing the PDF keeps its type, so main can
 * write each of its codes, translated through the language's error properties file, into an
 * "<output>.txt" report. Other failures reach the same report file as a single "ERROR:" line.
 */
package ideal.conversores.tforms;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TXMLaPDF
	{

	private TXMLSem XMLSem = new TXMLSem();

	public byte[] obtenerPDFSForms(InputStream xml, TXMLAtributos att) throws Exception
		{
			try
			{
				return (XMLSem.obtenerPDFSForms(xml, att));
			}
			catch(TExcepciones ex)
			{
				// Rethrown unchanged so the caller still has its lists of error codes and
				// messages. Other exceptions lose their type and only keep their message.
				throw ex;
			}
			catch(Exception e)
			{
			 throw new Exception("Conversion con errores: " + e.getMessage());
			}
		}


	public void obtenerSFormsDebug(InputStream xml, List s) throws Exception
		{
			try
			{
				XMLSem.obtenerSFormsDebug(xml, s);
			}
			catch(Exception e)
			{
			  // Every Exception is rewrapped here, including one from the debug pass, with the
			  // same prefix.
			  throw new Exception("Conversion con errores: " + e.getMessage());
			}
		}


	public static void main(String args[])
	{
		if(args.length < 4)
		{
			System.out.println("Utilizacion: XMLaPDF 'archivo_entrada_xml' 'archivo_salida_pdf' 'ruta_fuentes' 'idioma_errores'");
			System.out.println("En caso de errores de conversion se genera: 'archivo_salida_pdf.txt'");
			System.out.println("Los 'archivos' son los correspondientes a la conversion");
			System.out.println("Si el 'archivo_salida_pdf' es 'debug' muestra info de debug");
			System.out.println("Ejemplo:");
			System.out.println("  C:/TXMLaPDF entrada.xml salida.pdf c:\\windows\\fonts\\");
			return;
		}

		String rutaxml = "";
		String rutapdf = "";
		String rutafuentes = "";
		String idioma ="es";
		String fichero_errores = "";

		try
		{
			rutaxml = args[0];
			rutapdf = args[1];

			// The fonts path and language are taken only when there are exactly four arguments.
			// With five or more, rutafuentes stays "" and the language stays "es".
			if(args.length == 4)
			{
			   rutafuentes = args[2];
			   idioma = args[3];
			}

			fichero_errores = TSUtil.getNombreFicheroError(idioma);

			TXMLAtributos att = new TXMLAtributos();
			att.add("rutafuentes", rutafuentes);
			ArrayList debug = new ArrayList();

			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(rutaxml));

			TXMLaPDF conv = new TXMLaPDF();


			// An output name of "debug" prints the collected debug strings instead of writing a
			// PDF.
			if("debug".equals(rutapdf))
			{
			conv.obtenerSFormsDebug(bis, debug);
			TSUtil.impCadenas(debug);
			}
			else
			{
			byte[] pdf = conv.obtenerPDFSForms(bis, att);
			TSUtil.salvarPDF(pdf, rutapdf);
			}

			System.out.println("Ok.");
		}
		catch(TExcepciones e)
		{
			try
			{
			   FileWriter fw = new FileWriter(rutapdf + ".txt");

			   if (e.excepciones !=null)
			   {
				   for(int i=0; i<e.excepciones.size(); i++)
				   {
				   // Each entry in excepciones is a key, looked up in the language's properties
				   // file on the classpath. An unknown key is written as "Error general".
				   fw.write(TSUtil.getProperty(TXMLaPDF.class.getResource("/ideal/conversores/config/" + fichero_errores), (String)e.excepciones.get(i)) + "\n");
				   }
			   }
			   if (e.mensajes !=null)
			   {
				  for(int i=0; i<e.mensajes.size(); i++)
				  {
				  fw.write((String)e.mensajes.get(i)+"\n");
				  }
			   }
			   fw.close();

			}
			catch(Exception ex)
			{
			 System.out.println("Error generando archivo de errores: " + ex.getMessage());
			}
		}
		catch(Exception e)
		{
			try
			{
			System.out.println("Generando archivo de errores: " + e.getMessage());
			// rutapdf is still "" if the failure happened before it was assigned, so the report
			// file would then be named ".txt".
			FileWriter fw = new FileWriter(rutapdf + ".txt");
			fw.write("ERROR: " + e.getMessage());
			fw.close();
			}
			catch(Exception ex)
			{
			System.out.println("Error generando archivo de errores: " + ex.getMessage());
			}
		}
	}
}
