package ideal.conversores.tformsrtf;

import ideal.conversores.tforms.TSFuentes;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Esta clase tiene métodos que se utilizan en el programa de TFormsRTF.
 */
public class UtilRTF
{

  /**
   * Escribe una cadena en un stream de salida.
   * @param bos el stream al que se desea escribir.
   * @param cadena la cadena que se va a escribir en el stream.
   */
  public static void put_Stream(ByteArrayOutputStream bos, String cadena)
  {
    try
    {
      bos.write(cadena.getBytes("windows-1252"));
    }
    catch (IOException ex) { ex.printStackTrace(); }
  }

  /**
   * Escribe los bytes de una imagen a un stream de salida.
   * @param bos el stream al que se desea escribir.
   * @param bytes los bytes que forman la imagen.
   */
  public static void put_StreamBytes(ByteArrayOutputStream bos, byte[] bytes)
  {
    try
    {
      bos.write(bytes);
    }
    catch (IOException ex) { ex.printStackTrace(); }
  }

  /**
   * Devuelve el String que contiene el InputStream recibido.
   * @param is el stream con el que se va a devolver el String.
   * @return String que contiene el InputStream.
   * @throws Exception si ocurre algún error.
   */
  public static String obtenerString(InputStream is) throws Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    copiaStream(is, baos);
    return new String(baos.toByteArray());
  }

  /**
   * Copia bytes de un InputStream a un OutputStream.
   * @param is el stream de entrada.
   * @param os el stream de salida.
   * @throws Exception si ocurre algún error.
   */
  public static void copiaStream(InputStream is, OutputStream os)
    throws Exception
  {
    byte[] b = new byte[4096];
    int r;

    try
    {
      while((r = is.read(b, 0, 4096)) != -1)
        os.write(b, 0, r);
    }
    catch(Exception e)
    {
      throw new Exception("Error copiando streams. " + e);
    }
  }

  /**
   * Convierte una cadena a una cadena con formato RTF.
   * @param s La cadena que se va a convertir.
   * @return la cadena convertida (String).
   */
  public static String strToRTF(String s)
  {
    String r = "";
    int cl = 0;
    int valorChar = 0;
    byte[] cadenaByte = null;

    for(cl = 0; cl < s.length(); cl++)
    {
      try
      {
        cadenaByte = String.valueOf(s.charAt(cl)).getBytes("windows-1252");
      }
      catch(Exception e) {}

      valorChar = cadenaByte[0];
      valorChar = valorChar & 0xFF;

      if(s.charAt(cl) == '\\')
        r += "\\\\";
      else if(s.charAt(cl) == '{')
        r += "\\{";
      else if(s.charAt(cl) == '}')
        r += "\\}";
      else if((s.charAt(cl) == '\n') || (s.charAt(cl) == '\r'))
      {
        // Los saltos de línea se omiten
      }
      else if(valorChar > 127)
        r += "\\'" + intToHex(valorChar);
      else if(valorChar < 32)
        r += "\\'" + padHexString(intToHex(valorChar));
      else if(s.charAt(cl) == '€')
        r += "\\'80";
      else
        r += s.charAt(cl);
    }

    return r;
  }

  /**
   * Transforma un entero a hexadecimal
   * @param i el entero que se va a transformar.
   * @return el valor en hexadecimal obtenido.
   */
  public static String intToHex(int i)
  {
    String resultado = "";
    int m = 0;   // modulo

    // Arreglo que contiene los simbolos del sistema hexadecimal
    char[] digitos = {'0', '1', '2', '3', '4', '5', '6', '7',
                      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    if(i == 0)
      resultado = "0";
    else if(i < 0)
    {
    }
    else
    {
      while(i > 0)
      {
        m = i % 16;
        resultado = digitos[m] + resultado;
        i = i / 16;
      }
    }

    return resultado;
  }

  /**
   * Devuelve el String en formato RTF.
   * @param contenido El String que se desea transformar.
   * @param negrita Indica si el String contiene o no negritas.
   * @param cursiva Indica si el String contiene o no cursivas.
   * @param subrayado Indica si el String contiene o no subrayados.
   * @param fuenteNom El nombre de la fuente.
   * @param fuenteTam El tamaño de la fuente.
   * @param fuenteCol El color de la fuente.
   * @param fondoCol El color del fondo de la celda.
   * @param estiloSub El estilo del subrayado.
   * @return String que contiene el String recibido en formato RTF.
   */
  public static String obtieneTextoRTF(String contenido, boolean negrita,
      boolean cursiva, boolean subrayado, String fuenteNom, int fuenteTam,
      Color fuenteCol, Color fondoCol, String estiloSub)
  {
    String resultado = "";

    resultado += "{";
    if(negrita)   resultado += "\\b";
    if(cursiva)   resultado += "\\i";
    if(subrayado)
      if(estiloSub.equals("dotted"))
        resultado += "\\uld";
      else
        resultado += "\\ul";
    resultado += "\\fs" + (2 * fuenteTam);
    resultado += "\\f" + TSFuentes.getIndiceTablaRTF(fuenteNom);
    resultado += "\\cf" + TSFuentes.getIndiceTablaColoresRTF(fuenteCol);
    if(!Color.white.equals(fondoCol))
      resultado += "\\chcbpat" + TSFuentes.getIndiceTablaColoresRTF(fondoCol);

    resultado += '{' + strToRTF(contenido) + '}';
    resultado += "}";

    return resultado;
  }

  // Crea el String con las propiedades del texto en formato RTF.
  public static String obtienePropiedadesTextoRTF(boolean negrita,
      boolean cursiva, boolean subrayado, String fuenteNom, int fuenteTam,
      Color fuenteCol)
  {
    String resultado = "";

    if(negrita)   resultado += "\\b";
    if(cursiva)   resultado += "\\i";
    if(subrayado)  resultado += "\\ul";
    resultado += "\\fs" + (2 * fuenteTam);     // por 2 porque se utilizan
                                               // half-points en RTF
    resultado += "\\f" + TSFuentes.getIndiceTablaRTF(fuenteNom);
    resultado += "\\cf" + TSFuentes.getIndiceTablaColoresRTF(fuenteCol);

    return resultado;
  }


  // Obtiene el indice del color de la fuente (0 si no es un color conocido)

  public static int obtieneNumColor(Color fuenteCol)
  {
    int rojo  = fuenteCol.getRed();
    int verde = fuenteCol.getGreen();
    int azul  = fuenteCol.getBlue();
    int indice = 0;

  if((rojo == 0) && (verde == 0) && (azul == 0))
      indice = 1;
    else if((rojo == 0) && (verde == 0) && (azul == 255))
      indice = 2;
else if((rojo == 0) && (verde == 255) && (azul == 255))
      indice = 3;
else if((rojo == 0) && (verde == 255) && (azul == 0))
      indice = 4;
    else if((rojo == 255) && (verde == 0) && (azul == 255))
      indice = 5;
    else if((rojo == 255) && (verde == 0) && (azul == 0))
      indice = 6;
    else if((rojo == 255) && (verde == 255) && (azul == 0))
      indice = 7;
    else if((rojo == 255) && (verde == 255) && (azul == 255))
      indice = 8;
    else if((rojo == 0) && (verde == 0) && (azul == 128))
      indice = 9;
    else if((rojo == 0) && (verde == 128) && (azul == 128))
      indice = 10;
    else if((rojo == 0) && (verde == 128) && (azul == 0))
      indice = 11;
    else if((rojo == 128) && (verde == 0) && (azul == 128))
      indice = 12;
    else if((rojo == 128) && (verde == 0) && (azul == 0))
      indice = 13;
    else if((rojo == 128) && (verde == 128) && (azul == 0))
      indice = 14;
    else if((rojo == 128) && (verde == 128) && (azul == 128))
      indice = 15;
    else if((rojo == 192) && (verde == 192) && (azul == 192))
      indice = 16;
    else if((rojo == 255) && (verde == 128) && (azul == 0))
      indice = 17;
    else if((rojo == 255) && (verde == 64) && (azul == 0))
      indice = 18;

    return indice;
  }

  /**
   * Convierte una cantidad de centímetros en word a pixeles.
   *
   * @param cm la cantidad de centímetros en word.
   * @return la cantidad de pixeles.
   */
  public static int cmWordPixToRTF(double cm)
  {
    return (int) Math.floor(cm * 37.7837);
  }

  /**
   * Convierte una cantidad de centímetros en word a twips.
   *
   * @param cm la cantidad de centímetros en word.
   * @return la cantidad de twips.
   */
  public static int cmWordToRTF(double cm)
  {
    return (int) (cm * 566.94);
  }

  /**
   * Obtiene el porcentaje en twips(el porcentaje debe ser entero).
   *
   * @param porcentaje el porcentaje entero que se desea convertir.
   * @return la cantidad de porcentaje (twips).
   */
  public static int porcentajeToRTF(int porcentaje)
  {
    return porcentaje * 95;
  }

  /**
   * Devuelve un arreglo de bytes que forman un recurso (URL o disco).
   *
   * @param url la URL o la ruta al recurso.
   * @return un arreglo de bytes que forman el recurso.
   * @throws Exception si ocurre algún error.
   */
  public static byte[] obBytesURLyDisco(String url) throws Exception
  {
    String prefijoRutaRelativa = "../";   // Ruta relativa
    if(url.startsWith("http://") || url.startsWith("https://"))   // Es recurso en una URL
      return (obBytesURL(new URL(url)));

      if(url.startsWith("file://"))    // Es recurso en disco
      {
        String ruta = url.substring(7, url.length());

        if(esRutaRelativa(ruta))
          return (leeArchivoBytes(prefijoRutaRelativa + ruta));
        else
          return (leeArchivoBytes(ruta));
      }
      else
      {
        if(esRutaRelativa(url))
          return (leeArchivoBytes(prefijoRutaRelativa + url));
        else
          return (leeArchivoBytes(url));
      }
  }

  /**
   * Realiza la conexión hacia una URL y obtiene el arreglo de bytes de su
   * contenido.
   *
   * @param url la URL hacia donde se va a conectar.
   * @return el arreglo de bytes de la URL.
   * @throws Exception si ocurre algún error.
   */
  public static byte[] obBytesURL(URL url) throws Exception
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();  // Canal
    byte[] buffer = new byte[1024];      // Buffer
    int leidos = 0;
    InputStream is = null;

    try
    {
      is = url.openStream();
      leidos = is.read(buffer);


      while(leidos != -1)
      {
        bos.write(buffer, 0, leidos);    // buffer[], offset, length
        leidos = is.read(buffer);
      }

      is.close();
    }
    catch(Exception e)
    {
      throw new Exception("Error leyendo URL: " + url + " " +
        e.getMessage());
    }
    finally
    {
      if(is != null) is.close();
    }

    return bos.toByteArray();
  }

  /**
   * Leer los bytes de un archivo y devolver un arreglo de bytes.
   *
   * @param nombre la ruta al archivo.
   * @return el arreglo de bytes leído del archivo.
   * @throws Exception si ocurre algún error.
   */
  public static byte[] leeArchivoBytes(String nombre) throws Exception
  {
    RandomAccessFile f = null;
    byte[] b = null;

    try
    {
      f = new RandomAccessFile(nombre, "r");
      b = new byte[(int) f.length()];
      if(f.read(b, 0, (int) f.length()) == -1)
        throw new Exception("Error leyendo archivo: " + nombre);
    }
    finally
    {
      if(f != null) f.close();
    }

    return b;
  }

  /*
   * Determina si una ruta dada es relativa o no.
   *
   * @param ruta es la cadena donde se especifica la ruta.
   * @return true si la ruta es relativa, false si no lo es.
   */
  public static boolean esRutaRelativa(String ruta)
  {
    boolean relativa = true;

    if(ruta.startsWith("/"))
      relativa = false;
    if(ruta.startsWith("\\"))
      relativa = false;
    if(ruta.startsWith("\\\\"))
      relativa = false;
    if(ruta.indexOf(':') != -1)
      relativa = false;

    return relativa;
  }

  public static String convCMaPX(double cm)
  {
    return String.valueOf((int) Math.floor(cm * 566.94));
  }

  public static String obtenAlign(int alin)
  {
         String alineacion = "";
  if (alin==0) {
        alineacion = "\\trql";
         } else if (alin==1) {
        alineacion = "\\trql";

  } else if (alin ==2) {
        alineacion = "\\trqc";

  } else if (alin ==3) {
        alineacion = "\\trqr";

  }
  return alineacion;
  }

  /**
   * Escribe la imagen en formato RTF en el stream recibido.
   *
   * @param baos el stream al que se escribe la imagen.
   * @param href el nombre de la imagen.
   * @param ancho el ancho de la imagen.
   * @param alto el alto de la imagen.
   * @return cadena vacía.
   */
  public static String obtenImagen(ByteArrayOutputStream baos, String href, double ancho,
                                   double alto)
  {
    String resultado = "";
    byte[] buffer    = null;

    try
    {
      if(!href.equals("")) // Si es un nombre distinto de cadena vacia
      {
        try
        {
          buffer = obBytesURLyDisco(href);
        }
        catch(Exception e) {}

        if(buffer == null) // No se pudo leer la imagen
        {
          href = UtilRTF.class.getResource(
            "/ideal/conversores/config/CImagenSer_sin.gif").getPath();
          buffer = obBytesURL(UtilRTF.class.getResource(
            "/ideal/conversores/config/CImagenSer_sin.gif"));
        }

        InputStream stream = new ByteArrayInputStream(buffer);

        // Si la imagen es GIF se convierte a JPG y se reasignan elementos
        // necesarios
        if(href.substring(href.length() - 3).equalsIgnoreCase("gif"))
        {
          BufferedImage image = ImageIO.read(stream);
          ByteArrayOutputStream baos2 =
            new ByteArrayOutputStream(buffer.length);
          ImageIO.write(image, "jpg", baos2);
          buffer = baos2.toByteArray();
          // Obtenemos el largo del buffer despues de transformar la imagen GIF
          int readBytes = buffer.length;
          StringBuffer hexData = new StringBuffer();
          for(int i = 0; i < readBytes; ++i)
          {
            hexData.append(padHexString(Integer.toHexString(0xFF &
              buffer[i])));
          }

          // RTF acepta la imagen JPEG en formato Hex entre llaves
          put_Stream(baos, "{\\*\\shppict{\\pict\\jpegblip\\picwgoal" +
            convCMaPX(ancho) + "\\pichgoal" + convCMaPX(alto));
          put_Stream(baos, hexData.toString());
          put_Stream(baos, "}}");
        }
        // Si la imagen es JPEG se obtiene directamente
        else
        {
          // Obtenemos el largo del buffer
          int readBytes = buffer.length;

          // RTF acepta la imagen JPEG en formato binario despues de \bin
          put_Stream(baos, "{\\pict\\jpegblip\\picwgoal" +
            convCMaPX(ancho) + "\\pichgoal" + convCMaPX(alto) + "\\bin" +
            readBytes + " ");
          put_StreamBytes(baos, buffer);

          put_Stream(baos, "}");
        }

      }
    }
    catch(Exception e)
    {
      System.out.println("Error en la funcion obtenImagen() : " + e.getMessage());
    }

    return resultado;
  }

  /**
   * Ajusta la cadena padded a exactamente dos caracteres de ancho, añadiendo
   * el caracter "0" si es necesario.
   * @param hexNum la cadena que representa al número que se desea convertir.
   * @return el número en formato hexadecimal.
   */
  public static String padHexString(String hexNum)
  {
    if(hexNum.length() < 2)
      return("0" + hexNum);
    else
      return(hexNum);
  }

  public static String alineacionVerticalRTF(String valign)
  {
    String ret = "";

    if(valign.equals("middle"))
      ret = "\\clvertalc";
    else if(valign.equals("bottom"))
      ret = "\\clvertalb";

    return(ret);
  }
  public static int conPxToTwips(int px)
  {
    return(px * 15);
  }

  // En este metodo obtenemos el ancho del String en Pixeles a partir de la
  // fuente
  public static int obtenerAnchoFuente(String fuente, int fuenteTam,
                                       boolean negrita, boolean cursiva, String cadena)
  {
    try
    {
      Font fo = null;
      BufferedImage bimg = null;
      fo = new Font(fuente, Font.PLAIN, fuenteTam);
      if (negrita) { fo=fo.deriveFont(Font.BOLD, fuenteTam); }
            else { fo = fo.deriveFont(Font.PLAIN ,fuenteTam); }
      if (cursiva) { fo = fo.deriveFont(fo.getStyle() | Font.ITALIC, fuenteTam); }
      if (fo == null) { new Exception("Fuente no encontrada."); }
      bimg = new BufferedImage(100,100, BufferedImage.TYPE_INT_RGB);
           Graphics2D gra = bimg.createGraphics();
           gra.setFont(fo);
           FontMetrics fm = gra.getFontMetrics(fo);
           int ancho = fm.stringWidth(cadena);
           return ancho;
    }
    catch(Exception e)
    {
      return 0;
    }
  }
}
