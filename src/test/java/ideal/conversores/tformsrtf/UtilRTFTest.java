package ideal.conversores.tformsrtf;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class UtilRTFTest
{
  @Test
  public void textoRTFConFuenteYColores()
  {
    assertEquals("{\\b\\ul\\fs24\\f2\\cf6\\chcbpat7{a\\{b\\}\\'E9}}", UtilRTF.obtieneTextoRTF("a{b}\u00e9", true, false, true,
        "Courier New", 12, Color.red, Color.yellow, ""));
    assertEquals("\\i\\fs20\\f0\\cf0", UtilRTF.obtienePropiedadesTextoRTF(false, true, false, "Desconocida", 10, new Color(1, 2, 3)));
  }

  @Test
  public void imagenIlegibleUsaLaDeSustitucion()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    UtilRTF.obtenImagen(baos, "no/existe.gif", 2, 1);
    String rtf = baos.toString();
    assertTrue(rtf, rtf.startsWith("{\\*\\shppict{\\pict\\jpegblip\\picwgoal"));
    assertTrue(rtf.endsWith("}}"));
    assertTrue(rtf.length() > 200);
  }
}
