/*
 * Static helpers for building PDFs with iText. They convert centimetres to points, build
 * page-sized Documents and drawing-area rectangles, draw helper lines (an X, a border, a grid) or
 * set a clip on a content byte, measure fonts and text, trim spaces, set form-field flags and
 * JavaScript actions, and load file or URL contents as bytes or strings. The class holds no state;
 * `PDFContexto` callers supply the writer, canvas and document through its `writer`, `cb` and
 * `document` fields. Some helpers call others: `obBytesURLyDisco` uses `esRutaRelativa` to choose
 * between `obBytesURL` and `leeArchivoBytes`, and `ajustaIndicadores` builds on `getIndicadores`.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfAppearance;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfWriter;

import ideal.conversores.tforms.TExcepciones;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * Descripci&oacute;n: Funciones varias para la librer&iacute;a iText. Convierte
 * cm a px etc.
 * 
 */
public class UtilPDF {
  /**
   * Pasa de cm a puntos. Dpi=72
   * 
   * @param cm
   *          cm
   * @return valor en puntos
   */
  public static float iTextCmToPx(float cm) {
    // One inch is 2.54 cm and 72 points, so the value is divided by 2.54 and then multiplied by
    // 72. For example, 21 cm gives 21 / 2.54 * 72 ≈ 595.3 points, which is the A4 width.
    return (cm / 2.54f) * 72;
  }

  /**
   * Crea un documento con el tama&ntilde;o
   * dado en cm.
   * 
   * @param dpancho
   *          ancho del nuevo documento
   * @param dpalto
   *          alto del nuevo documento
   * @param dmizq
   *          margen izquierdo
   * @param dmder
   *          margen derecho
   * @param dmsup
   *          margen superior
   * @param dminf
   *          margen inferior
   * @return el nuevo documento
   */
  public static Document obDocumento(float dpancho, float dpalto, float dmizq,
      float dmder, float dmsup, float dminf) {
    // All six sizes are converted before use because iText works in points. For example, 21 x 29.7
    // cm with 2 cm margins gives a 595.3 x 841.9 point page with 56.7 point margins.
    float ipancho = iTextCmToPx(dpancho);
    float ipalto = iTextCmToPx(dpalto);
    float imizq = iTextCmToPx(dmizq);
    float imder = iTextCmToPx(dmder);
    float imsup = iTextCmToPx(dmsup);
    float iminf = iTextCmToPx(dminf);
    // The page rectangle has its lower-left corner at 0,0, and the margins are passed in iText's
    // order: left, right, top, bottom.
    Rectangle pageSize = new Rectangle(ipancho, ipalto);
    Document dpdf = new Document(pageSize, imizq, imder, imsup, iminf);
    return dpdf;
  }

  /**
   * Retorna el &aacute;rea &uacute;til de dibujo del archivo PDF que va a ser
   * generado: el papel menos los m&aacute;rgenes.
   * 
   * @param dpancho
   *          ancho del papel
   * @param dpalto
   *          alto del papel
   * @param dmizq
   *          margen izquierdo
   * @param dmder
   *          margen derecho
   * @param dmsup
   *          margen superior
   * @param dminf
   *          margen inferior
   * @return el &aacute;rea &uacute;til del papel
   */
  public static Rectangle obAreaDibujo(float dpancho, float dpalto,
      float dmizq, float dmder, float dmsup, float dminf) {
    float ipancho = iTextCmToPx(dpancho);
    float ipalto = iTextCmToPx(dpalto);
    float imizq = iTextCmToPx(dmizq);
    float imder = iTextCmToPx(dmder);
    float imsup = iTextCmToPx(dmsup);
    float iminf = iTextCmToPx(dminf);
    // Lower-left corner is (left margin, bottom margin) and upper-right corner is (width − right
    // margin, height − top margin). With the A4 example and 2 cm margins this gives (56.7, 56.7)
    // to (538.6, 785.2).
    return new Rectangle(imizq, iminf, ipancho - imder, ipalto - imsup);
  }

  /**
   * Imprime una X que ocupa todo el archivo PDF.
   * 
   * @param writer
   *          objeto de trabajo de la librería iText
   */
  public static void imprimeX(PdfWriter writer) {
    // The page size is used, not the margin area, so the diagonals run corner to corner across the
    // whole page.
    Rectangle rec = writer.getPageSize();
    PdfContentByte cb = writer.getDirectContent();
    // saveState and restoreState keep the line-width change from leaking into later drawing on the
    // shared direct content.
    cb.saveState();
    cb.setLineWidth(1.0f);

    // Each diagonal is its own subpath started with moveTo; the single stroke below paints both.
    cb.moveTo(rec.left(), rec.bottom());
    cb.lineTo(rec.right(), rec.top());

    cb.moveTo(rec.left(), rec.top());
    cb.lineTo(rec.right(), rec.bottom());

    cb.stroke();
    cb.restoreState();
  }

  /**
   * Imprime una X en un rectángulo determinado.
   * 
   * @param writer
   *          objeto de trabajo de la librería iText
   * @param rec
   *          rectángulo a pintar
   */
  public static void imprimeX(PdfWriter writer, Rectangle rec) {
    // Same drawing as the page version, but with the corners of the given rectangle in page
    // coordinates.
    PdfContentByte cb = writer.getDirectContent();
    cb.saveState();
    cb.setLineWidth(1.0f);

    cb.moveTo(rec.left(), rec.bottom());
    cb.lineTo(rec.right(), rec.top());

    cb.moveTo(rec.left(), rec.top());
    cb.lineTo(rec.right(), rec.bottom());

    cb.stroke();
    cb.restoreState();
  }

  /**
   * Imprime un rect&aacute;ngulo.
   * 
   * @param writer
   *          objeto de trabajo de la librería iText
   * @param rec
   *          rectángulo a pintar
   */
  public static void imprimeRec(PdfWriter writer, Rectangle rec) {
    PdfContentByte cb = writer.getDirectContent();
    cb.saveState();
    cb.setLineWidth(1.0f);

    // The outline is closed by a lineTo back to the starting corner rather than by closePath.
    cb.moveTo(rec.left(), rec.bottom());
    cb.lineTo(rec.right(), rec.bottom());
    cb.lineTo(rec.right(), rec.top());
    cb.lineTo(rec.left(), rec.top());
    cb.lineTo(rec.left(), rec.bottom());

    cb.stroke();
    cb.restoreState();
  }

  /**
   * Imprime una rej&iacute;lla.
   * 
   * @param writer
   *          objeto de trabajo de la librer&iacute;a iText
   * @param rec
   *          rect&aacute;ngulo a pintar
   * @param pasox
   *          tama&ntilde;o en puntos del espaciado horizontal
   * @param pasoy
   *          tama&ntilde;o en puntos del espaciado vertical
   */
  public static void imprimeRejilla(PdfWriter writer, Rectangle rec, int pasox,
      int pasoy) {
    PdfContentByte cb = writer.getDirectContent();
    cb.saveState();
    // In PDF a line width of 0 means the thinnest line the output device can draw.
    cb.setLineWidth(0.0f);

    cb.moveTo(rec.left(), rec.bottom());
    cb.lineTo(rec.right(), rec.bottom());
    cb.lineTo(rec.right(), rec.top());
    cb.lineTo(rec.left(), rec.top());
    cb.lineTo(rec.left(), rec.bottom());

    // Vertical lines start at the left edge and step by pasox, stopping strictly before the right
    // edge; the outline above supplies that last edge. For example, left 0, right 100 and pasox 30
    // draw at x = 0, 30, 60 and 90. pasox and pasoy must be greater than zero or these loops never
    // end.
    for (float x = rec.left(); x < rec.right(); x += pasox) {
      cb.moveTo(x, rec.bottom());
      cb.lineTo(x, rec.top());
    }
    // Horizontal lines are drawn the same way, stepping up from the bottom by pasoy.
    for (float y = rec.bottom(); y < rec.top(); y += pasoy) {
      cb.moveTo(rec.left(), y);
      cb.lineTo(rec.right(), y);
    }

    cb.stroke();
    cb.restoreState();
  }

  /**
   * Imprime una rej&iacute;lla.
   * 
   * @param con
   *          contexto PDF.
   * @param pasox
   *          tama&ntilde;o en puntos del espaciado horizontal
   * @param pasoy
   *          tama&ntilde;o en puntos del espaciado vertical
   */
  public static void imprimeRejilla(PDFContexto con, int pasox, int pasoy) {
    // This version takes the canvas from the context and the rectangle from the document's page
    // size, so the grid covers the whole page.
    PdfContentByte cb = con.cb;
    Rectangle rec = con.document.getPageSize();
    cb.saveState();
    cb.setLineWidth(0.0f);

    cb.moveTo(rec.left(), rec.bottom());
    cb.lineTo(rec.right(), rec.bottom());
    cb.lineTo(rec.right(), rec.top());
    cb.lineTo(rec.left(), rec.top());
    cb.lineTo(rec.left(), rec.bottom());

    for (float x = rec.left(); x < rec.right(); x += pasox) {
      cb.moveTo(x, rec.bottom());
      cb.lineTo(x, rec.top());
    }
    for (float y = rec.bottom(); y < rec.top(); y += pasoy) {
      cb.moveTo(rec.left(), y);
      cb.lineTo(rec.right(), y);
    }

    cb.stroke();
    cb.restoreState();
  }

  /**
   * Recorta el objeto de trabajo, dejando s&oacute;lo la parte
   * dibujable dentro del rect&aacute;ngulo. No se guarda el estado original del
   * objeto de trabajo en una pila, con lo que el cliente deber&aacute; hacerlo &eacute;l
   * mismo si es necesario.
   * 
   * @param cb
   *          objeto de trabajo de la librer&iacute;a iText
   * @param rec
   *          rect&aacute;ngulo de recorte
   */
  public static void hazClip(PdfContentByte cb, Rectangle rec) {

    // Clearing any pending path first makes the rectangle the only shape that becomes the clip.
    cb.newPath();

    cb.moveTo(rec.left(), rec.bottom());

    cb.lineTo(rec.right(), rec.bottom());
    cb.lineTo(rec.right(), rec.top());
    cb.lineTo(rec.left(), rec.top());
    cb.lineTo(rec.left(), rec.bottom());

    // clip only marks the path. The following newPath ends it without painting, which applies the
    // clip and leaves no outline drawn. The clip then stays in force until the caller restores a
    // saved state.
    cb.clip();
    cb.newPath();
  }

  /**
   * Altura m&aacute;xima de los caracteres de una fuente dada. La medida que se
   * devuelve representa el espacio que se necesita en el eje vertical para poder
   * escribir en una determinada fuente.
   * 
   * @param fuente
   *          la fuente evaluada
   * @param tam
   *          el tama&ntilde;o
   * @return la altura en el eje vertical (Y) necesaria para escribir la fuente
   */
  public static float altoMaxFuente(BaseFont fuente, float tam) {
    // coordenada superior de la caja de la fuente
    return fuente.getFontDescriptor(BaseFont.BBOXURY, tam);
  }

  /**
   * Altura m&iacute;nima de los caracteres de una fuente dada. La medida que se
   * devuelve representa el espacio que se necesita bajar medido desde el origen
   * (coordenada Y 0).
   * 
   * @param fuente
   *          la fuente evaluada
   * @param tam
   *          el tama&ntilde;o
   * @return En negativo, la distancia por debajo del 0 (tipicamente) que ocupa la
   *         fuente.
   */
  public static float bajoMaxFuente(BaseFont fuente, float tam) {
    // coordenada inferior de la caja de la fuente
    return fuente.getFontDescriptor(BaseFont.BBOXLLY, tam);
  }

  /**
   * La diferencia entre el ascenso y el descenso de la fuente.
   * 
   * @param fuente
   *          la fuente evaluada
   * @param tam
   *          el tama&ntilde;o
   * @return la diferencia entre el ascenso y el descenso de la fuente.
   */
  public static float alturaMaxFuente(BaseFont fuente, float tam) {
    // The box bottom is usually negative, so the subtraction adds its size. For example, a top of
    // 9 and a bottom of −2 give 11.
    float ascent = altoMaxFuente(fuente, tam);
    float descent = bajoMaxFuente(fuente, tam);
    return (ascent - descent);
  }

  /**
   * La diferencia entre el ascenso y el descenso de la fuente, considerando el texto
   * dado.
   * 
   * @param fuente
   *          la fuente evaluada
   * @param tam
   *          el tama&ntilde;o
   * @param texto
   *          el texto
   * @return la diferencia entre el ascenso y el descenso de la fuente, en esta frase.
   */
  public static float alturaMaxFuenteTexto(BaseFont fuente, float tam,
      String texto) {
    // Only the glyphs actually in texto are measured, so text with no tall or descending
    // characters usually gives less than alturaMaxFuente.
    float ascent = fuente.getAscentPoint(texto, tam);
    float descent = fuente.getDescentPoint(texto, tam);
    return (ascent - descent);
  }

  /**
   * Quita los espacios en blanco al inicio del String.
   * 
   * @param s
   *          String a limpiar de espacios
   * @return el String sin espacios iniciales
   */
  public static String quitaEspInicio(String s) {
    // Only the ' ' character is skipped, not tabs or other whitespace. i stops at the first other
    // character, or at the length if every character is a space, so an all-space string gives "".
    // A null s throws NullPointerException.
    int i = 0;
    boolean fin = false;
    while ((i < s.length()) && !fin) {
      if (s.charAt(i) == ' ') {
        i++;
      }
      else {
        fin = true;
      }
    }
    return s.substring(i, s.length());
  }

  /**
   * Quita los espacios en blanco al final del String.
   * 
   * @param s
   *          String a limpiar de espacios
   * @return el String sin espacios finales
   */
  public static String quitaEspFinal(String s) {
    // i scans back to the last character that is not a space, or to −1. substring(0, i + 1) then
    // gives "ab" for "ab  " (i = 1) and "" when the string is all spaces.
    int i = s.length() - 1;
    boolean fin = false;
    while ((i >= 0) && !fin) {
      if (s.charAt(i) == ' ') {
        i--;
      }
      else {
        fin = true;
      }
    }
    return s.substring(0, i + 1);
  }

  /**
   * Quita un espacio en blanco al inicio del String.
   * 
   * @param s
   *          String a limpiar de espacios
   * @return el String sin un espacio inicial
   */
  public static String quitaUnEspInicial(String s) {
    // At most one space is removed, so "  a" becomes " a". Empty strings are returned unchanged.
    if (s.length() > 0) {
      if (s.charAt(0) == ' ') {
        return s.substring(1, s.length());
      }
      else {
        return s;
      }
    }
    else {
      return s;
    }
  }

  /**
   * Obtener el campo de un formulario.
   * 
   * @param writer
   *          escritor de PDF.
   * @return de momento siempre null.
   */
  public static PdfFormField obCampo(PdfWriter writer) {
    PdfFormField campo = null;
    writer.getAcroForm();
    // @todo Terminar esta subrutina.
    return campo;
  }

  /**
   * Muestra un mensaje por la salida est&aacute;ndar.
   * 
   * @param men
   *          el mensaje
   */
  public static void log(String men) {
    System.out.println(men);
  }

  /**
   * Obtiene un rect&aacute;ngulo menos el margen dado.
   * 
   * @param rec
   *          el rect&aacute;ngulo.
   * @param margen
   *          el margen en puntos.
   * @return El rect&aacute;ngulo sin los m&aacute;rgenes.
   */
  public static Rectangle recMenosMargen(Rectangle rec, float margen) {
    // iText's left(m) and bottom(m) add the margin, and right(m) and top(m) subtract it, so every
    // side moves inward. For example, 0,0,100,50 with margin 10 gives 10,10,90,40.
    return new Rectangle(rec.left(margen), rec.bottom(margen),
        rec.right(margen), rec.top(margen));
  }

  /**
   * Obtiene un rect&aacute;ngulo que es una columna de un rect&aacute;ngulo dado.
   * 
   * @param rec
   *          el rect&aacute;ngulo.
   * @param desp_izquierdo
   *          la distancia del lado izquierdo hasta el inicio de la columna en puntos.
   * @param ancho_col
   *          el ancho de la columna en puntos.
   * @return Rect&aacute;ngulo de la columna.
   */
  public static Rectangle recColumna(Rectangle rec, float desp_izquierdo,
      float ancho_col) {
    // left(d) is left + d, so the column spans from left + desp_izquierdo to left + desp_izquierdo
    // + ancho_col at full height. For example, left 50, offset 20 and width 100 give x from 70 to
    // 170.
    return new Rectangle(rec.left(desp_izquierdo), rec.bottom(), rec
        .left(desp_izquierdo + ancho_col), rec.top());
  }

  /**
   * Obtiene los indicadores de un diccionario con un nombre dado.
   * 
   * @param dic
   *          el diccionario.
   * @param nom
   *          el nombre de la entrada.
   * @return Indicadores, por defecto, si no se encuentra devuelve 0.
   */
  public static int getIndicadores(PdfDictionary dic, PdfName nom) {
    // The result is 0 when the entry is missing or is not a number, so callers can always OR new
    // bits onto it.
    int opciones = 0;
    PdfObject po = dic.get(nom);
    if (po instanceof PdfNumber) {
      opciones = ((PdfNumber) po).intValue();
    }
    return opciones;
  }

  /**
   * Ajusta los indicadores para un objeto campo.
   * 
   * @param field
   *          el campo.
   * @param soloLectura
   *          solo lectura.
   * @param obligado
   *          campo obligatorio.
   * @param oculto
   *          campo oculto.
   * @param print
   *          se imprime por defecto.
   */
  public static void ajustaIndicadores(PdfFormField field, boolean soloLectura,
      boolean obligado, boolean oculto, boolean print) {
    // Reading the existing Ff value keeps bits already set. This method can add the required and
    // read-only bits but never clears them.
    int opciones = getIndicadores(field, PdfName.FF);
    if (obligado) {
      opciones |= PdfFormField.FF_REQUIRED;
    }
    if (soloLectura) {
      opciones |= PdfFormField.FF_READ_ONLY;
    }
    field.setFieldFlags(opciones);
    // Indicadores de la anotación: solo lectura, no visible
    opciones = getIndicadores(field, PdfName.F);
    if (soloLectura) {
      opciones |= PdfAnnotation.FLAGS_READONLY;
    }
    if (oculto) {
      opciones |= PdfAnnotation.FLAGS_NOVIEW;
    }

    // Print is the only flag here that is cleared as well as set. With print false, the bit is
    // removed even if it was already present.
    if (print) {
      opciones |= PdfFormField.FLAGS_PRINT;
    }
    else {
      opciones &= ~(PdfFormField.FLAGS_PRINT);
    }
    field.setFlags(opciones);
  }

  /**
   * Ajusta las acciones del objeto campo.
   * 
   * @param field
   *          el campo.
   * @param con
   *          el contexto de ejecución.
   * @param jsExit
   *          al salir.
   * @param jsEnter
   *          al entrar.
   * @param jsClick
   *          al hacer clic.
   */
  public static void ajustaAcciones(PdfFormField field, PDFContexto con,
      String jsExit, String jsEnter, String jsClick) {
    // An action is skipped only for the empty string; null is not treated as empty. AA_BLUR runs
    // when the field loses focus, and AA_FOCUS runs when it gains focus.
    if (!"".equals(jsExit)) {
      field.setAdditionalActions(PdfFormField.AA_BLUR, PdfAction.javaScript(
          jsExit, con.writer));
    }
    if (!"".equals(jsEnter)) {
      field.setAdditionalActions(PdfFormField.AA_FOCUS, PdfAction.javaScript(
          jsEnter, con.writer));
    }
    if (!"".equals(jsClick)) {
      // setAction sets the field's main activation action, which here is the click script.
      field.setAction(PdfAction.javaScript(jsClick, con.writer));
    }
  }

  /**
   * Ajusta las acciones del campo padre.
   * 
   * @param field
   *          el campo padre.
   * @param con
   *          el contexto de ejecución.
   * @param jsKey
   *          al pulsar tecla.
   */
  public static void ajustaAccionesPadre(PdfFormField field, PDFContexto con,
      String jsKey) {
    // The keystroke script goes on the field passed in, which callers give as the parent field.
    // The empty string skips it.
    if (!"".equals(jsKey)) {
      field.setAdditionalActions(PdfFormField.AA_JS_KEY, PdfAction.javaScript(
          jsKey, con.writer));
    }
  }

  /**
   * Leer un archivo de disco en soporte Character.
   * 
   * @param nombre
   *          el nombre del archivo.
   * @return el String con el contenido o excepci&oacute;n en caso de error.
   * @throws FileNotFoundException
   *           error si no se encuentra.
   * @throws IOException
   *           otro error.
   */
  public static String leeArchivo(String nombre) throws FileNotFoundException,
      IOException {
    // FileReader decodes with the platform default charset. The char array is sized from the file
    // length in bytes and filled by reads until the end of the file; only the chars read are
    // returned.
    BufferedReader is = null;
    File f = null;
    int lon = 0;
    int leidos = 0;
    int n = 0;
    char[] ret = null;
    try {
      f = new File(nombre);
      is = new BufferedReader(new FileReader(f));
      // The byte length is cast to int to size the array.
      lon = (int) f.length();
      ret = new char[lon];
      while (leidos < lon && (n = is.read(ret, leidos, lon - leidos)) != -1) {
        leidos += n;
      }
      is.close();
    }
    finally {
      if (is != null) {
        is.close();
      }
    }
    return new String(ret, 0, leidos);
  }

  /**
   * Leer un archivo de disco y devolver un String interpretados los c&oacute;digos del
   * archivo original como ISO-8859-1 (Latin 1).
   * 
   * @param nombre
   *          nombre del archivo.
   * @return el String resultante con el contenido del archivo
   * @throws Exception
   *           para cualquier error.
   */
  public static String leeArchivoISO(String nombre) throws Exception {
    // Raw bytes are decoded as Latin-1, so each byte becomes exactly one char, whatever the
    // platform charset is.
    byte[] cad = leeArchivoBytes(nombre);
    return new String(cad, "ISO-8859-1");
  }

  /**
   * Leer una URL y devolver un String interpretados los c&oacute;digos del archivo
   * original como ISO-8859-1 (Latin 1).
   * 
   * @param url
   *          la URL.
   * @return el String resultante con el contenido del archivo
   * @throws Exception
   *           para cualquier error.
   */
  public static String leeArchivoISO(URL url) throws Exception {
    // Same decoding as the disk version, but the bytes are fetched through obBytesURL.
    byte[] cad = obBytesURL(url);
    return new String(cad, "ISO-8859-1");
  }

  /**
   * Leer un archivo de disco en soporte Binario.
   * 
   * @param nombre
   *          el nombre del archivo.
   * @return el array de bytes con el contenido.
   * @throws Exception
   *           para cualquier error.
   */
  public static byte[] leeArchivoBytes(String nombre) throws Exception {
    RandomAccessFile f = null;
    byte[] b = null;
    try {
      // The file is opened read-only, and an array the size of the whole file is filled by one
      // read. The finally block closes the file whether the read succeeds or throws.
      f = new RandomAccessFile(nombre, "r");
      b = new byte[(int) f.length()];
      if (f.read(b, 0, (int) f.length()) == -1) {
        throw new Exception("Error leyendo archivo: " + nombre);
      }
    }
    finally {
      if (f != null) {
        f.close();
      }
    }
    return b;
  }

  /**
   * Quita el prefijo "file:/" o "file:" de una URL.
   * 
   * @param url
   *          la URL.
   * @return la ruta, por ejemplo: file:/tmp/1.jpeg devolver&aacute; "tmp/1.jpeg".
   */
  public static String obRutaDiscoURL(String url) {
    String ret = url;
    // "file:/" must be tested before "file:", because every string with the longer prefix also has
    // the shorter one. Testing "file:" first would leave the slash in place. For example,
    // "file:x.txt" gives "x.txt".
    if (url.startsWith("file:/")) {
      ret = url.substring(6);
    }
    else {
      if (url.startsWith("file:")) {
        ret = url.substring(5);
      }
    }
    return ret;
  }

  /**
   * 
   * @param url
   *          la URL.
   * @return array de bytes del contenido del archivo.
   * @throws Exception
   *           para cualquier error.
   */
  public static byte[] obBytesURL(URL url) throws Exception {
    // The stream is read in 1024-byte chunks until read returns −1, and each time only the count
    // actually read is appended.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int leidos = 0;
    InputStream is = null;
    try {
      is = url.openStream();
      leidos = is.read(buffer);
      while (leidos != -1) {
        bos.write(buffer, 0, leidos);
        leidos = is.read(buffer);
      }
      is.close();
    }
    catch (Exception e) {
      // Any failure, including when opening the stream, is rethrown as TExcepciones carrying this
      // method's name and the original message.
      throw new TExcepciones("UtilPDF.obBytesURL", e.getMessage());
    }
    finally {
      if (is != null) {
        is.close();
      }
    }
    return bos.toByteArray();
  }

  /**
   * Decide si una ruta es relativa o no. Por ejemplo ../../archivo.txt es relativa y
   * c:\\windows\cosa.txt no lo es.
   * 
   * @param ruta
   *          La ruta.
   * @return true si es relativa o false en caso contrario.
   */

  public static boolean esRutaRelativa(String ruta) {
    boolean relativa = true;
    if (ruta.startsWith("/")) {
      relativa = false;
    }
    if (ruta.startsWith("\\")) {
      relativa = false;
    }
    if (ruta.startsWith("\\\\")) {
      relativa = false;
    }
    if (ruta.indexOf(':') != -1) {
      relativa = false;
    }
    return relativa;
  }

  /**
   * Lee un archivo obteniendo su array de bytes, de una URL o de disco.
   * Esta es su l&oacute;gica:
   * <UL>
   * <LI>si empieza por http:// o https:// es de una URL.
   * <LI>si empieza por file:// es de disco; si la ruta que sigue es relativa se
   * antepone "../".
   * <LI>en otro caso es un nombre de archivo de disco; si es relativo se antepone
   * "../".
   * </UL>
   * 
   * @param url
   *          La URL o el nombre del archivo.
   * @return el array de bytes correspondiente al archivo
   * @throws Exception
   *           para cualquier error.
   */
  public static byte[] obBytesURLyDisco(String url) throws Exception {
    // Relative paths get "../" in front. java.io resolves that against the JVM's working
    // directory.
    String prefijoRutaRelativa = "../";
    if (url.startsWith("http://") || url.startsWith("https://")) {
      return UtilPDF.obBytesURL(new URL(url));
    }
    else {
      if (url.startsWith("file://")) {
        String ruta = url.substring(7, url.length());
        if (esRutaRelativa(ruta)) {
          return UtilPDF.leeArchivoBytes(prefijoRutaRelativa + ruta);
        }
        else {
          return UtilPDF.leeArchivoBytes(ruta);
        }
      }
      else {
        // A plain name such as "img/a.jpg" is read as "../img/a.jpg", and "c:\img\a.jpg" is read
        // unchanged.
        if (esRutaRelativa(url)) {
          return UtilPDF.leeArchivoBytes(prefijoRutaRelativa + url);
        }
        else {
          return UtilPDF.leeArchivoBytes(url);
        }
      }
    }
  }

  /**
   * Calcula la anchura de un texto.
   * 
   * @param fuente
   *          la fuente de los caracteres
   * @param texto
   *          el texto
   * @param tam
   *          el tama&ntilde;o en puntos de las letras.
   * @return La anchura del texto en puntos.
   */
  public static float obAnchoTexto(BaseFont fuente, String texto, float tam) {
    float ret = 0;
    // The widths of each character at size tam are added one by one, with no kerning between
    // pairs; empty text gives 0.
    for (int c1 = 0; c1 < texto.length(); c1++) {
      ret += fuente.getWidthPoint(texto.charAt(c1), tam);
    }
    return ret;
  }

  /**
   * Obtener la vi&ntilde;eta de la lista seg&uacute;n su nivel.
   * 
   * @param nivel
   *          del 1 o mayores.
   * @return la vi&ntilde;eta como objeto PDFElemento.
   */
  public static PDFElemento obVinyetaLista(int nivel) {
    PDFElemento ret = null;
    // Levels 1, 4, 7… give "o"; 2, 5… give "-"; 3, 6… give the Symbol character. Level 0 also
    // falls in the Symbol case, and negative levels give a negative remainder and so get "-".
    int tipoIcono = nivel % 3;
    if (tipoIcono == 0) {
      ret = new PDFTexto("\u00b7", false, false, false, "Symbol",
          10, Color.BLACK);
    }
    else if (tipoIcono == 1) {
      ret = new PDFTexto("o", false, false, false, "Arial",
          10, Color.BLACK);
    }
    else {
      ret = new PDFTexto("-", false, false, false, "Arial",
          10, Color.BLACK);
    }
    return ret;
  }

  /**
   * Obtiene una anotaci&oacute;n de prueba que rodea el campo con un recuadro negro.
   * Para comprobar si funciona el objeto appearance.
   * 
   * @param con
   *          el contexto de trabajo.
   * @return la anotaci&oacute;n.
   */
  public static PdfAnnotation obAnotacionTest(PDFContexto con) {
    // The template is 200 x 40 points, and the box is inset one point from each edge so the
    // 1-point line stays inside the template bounds.
    PdfAppearance ape = con.cb.createAppearance(200, 40);
    ape.saveState();
    ape.setLineWidth(1.0f);
    ape.setColorFill(Color.BLACK);
    ape.setColorStroke(Color.BLACK);
    ape.moveTo(1, 1);
    ape.lineTo(199, 1);
    ape.lineTo(199, 39);
    ape.lineTo(1, 39);
    ape.lineTo(1, 1);
    ape.stroke();
    ape.restoreState();
    // The annotation rectangle at 0,0,200,40 matches the template size. The same template is used
    // for the normal, down and rollover appearances, so the box looks the same in every state.
    PdfAnnotation test = PdfAnnotation.createFreeText(con.writer, new Rectangle(
        0, 0, 200, 40), "jhjhjhj", ape);
    test.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, ape);
    test.setAppearance(PdfAnnotation.APPEARANCE_DOWN, ape);
    test.setAppearance(PdfAnnotation.APPEARANCE_ROLLOVER, ape);
    return test;
  }

  /**
   * Obtiene una objeto PdfContentByte de prueba que rodea el campo con un recuadro
   * negro.
   * 
   * @param wri
   *          el objeto PdfWriter original.
   * @return el objeto PdfContentByte que se puede usar en instrucciones
   *         PdfAnnotation.setAppearance().
   */
  public static PdfContentByte obCBTest(PdfWriter wri) {
    // A new PdfContentByte tied to the writer is used instead of the page's direct content. It
    // draws the same 198 x 38 box as obAnotacionTest.
    PdfContentByte cb = new PdfContentByte(wri);
    cb.saveState();
    cb.setLineWidth(1.0f);
    cb.setColorFill(Color.BLACK);
    cb.setColorStroke(Color.BLACK);
    cb.moveTo(1, 1);
    cb.lineTo(199, 1);
    cb.lineTo(199, 39);
    cb.lineTo(1, 39);
    cb.lineTo(1, 1);
    cb.stroke();
    cb.restoreState();
    return cb;
  }

  /**
   * Multiplicaci&oacute;n de matrices de 3x3.
   * 
   * @param a
   *          matriz de 3x3.
   * @param b
   *          matriz de 3x3.
   * @return el producto a x b.
   */
  public static float[][] multiplicaMatrices3x3(float a[][], float b[][]) {
    // Only the first three rows and columns of each input are read, so both must be at least 3x3.
    float c[][] = new float[3][3];
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 3; j++) {
        c[i][j] = 0;
      }
    }
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 3; j++) {
        for (int k = 0; k < 3; k++) {
          // c[i][j] is row i of a times column j of b, so the order matters: a x b generally
          // differs from b x a. With a as the identity matrix, c equals b.
          c[i][j] += a[i][k] * b[k][j];
        }
      }
    }
    return c;
  }
}
