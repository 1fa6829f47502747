/*
 * Tests UtilRTF's text formatting, its image embedding with a substitute for unreadable files, and
 * its URL errors.
 */
package ideal.conversores.tformsrtf;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class UtilRTFTest
{
  @Test
  public void textoRTFConFuenteYColores()
  {
    // Courier New is index 2 of the font table, size 12 becomes fs24 in half points, braces are
    // escaped, and é is written as a hex escape.
    assertEquals("{\\b\\ul\\fs24\\f2\\cf6\\chcbpat7{a\\{b\\}\\'E9}}", UtilRTF.obtieneTextoRTF("a{b}\u00e9", true, false, true,
        "Courier New", 12, Color.red, Color.yellow, ""));
    // An unknown font falls back to f0, and a colour outside the table gives cf0.
    assertEquals("\\i\\fs20\\f0\\cf0", UtilRTF.obtienePropiedadesTextoRTF(false, true, false, "Desconocida", 10, new Color(1, 2, 3)));
  }

  @Test
  public void imagenIlegibleUsaLaDeSustitucion()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // An unreadable path still writes a picture group, using the substitute JPEG.
    UtilRTF.obtenImagen(baos, "no/existe.gif", 2, 1);
    String rtf = baos.toString();
    assertTrue(rtf, rtf.startsWith("{\\*\\shppict{\\pict\\jpegblip\\picwgoal"));
    assertTrue(rtf.endsWith("}}"));
    assertTrue(rtf.length() > 200);
  }

  @Test
  public void imagenJPEGYURLs() throws Exception
  {
    File f = File.createTempFile("imagen", ".jpg");
    f.deleteOnExit();
    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", f);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    UtilRTF.obtenImagen(baos, f.getPath(), 2, 1);
    // A 2 by 1 cm image gives goals of 1133 and 566 twips, at about 567 twips per cm, truncated.
    assertTrue(baos.toString(), baos.toString().startsWith("{\\pict\\jpegblip\\picwgoal1133\\pichgoal566\\bin"));
    try
    {
      UtilRTF.obBytesURLyDisco("https://localhost:1/a.gif");
      fail();
    }
    catch(Exception e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Error leyendo URL"));
    }
  }
}
