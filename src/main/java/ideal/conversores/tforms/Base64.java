/*
 * Encodes bytes to Base64, wrapping lines MIME-style only when cortarLineas is true, and decodes
 * with the MIME decoder, which skips line breaks.
 */
package ideal.conversores.tforms;

/***** Codificacion Base64 de TSUtil, sobre java.util.Base64 ****/
public class Base64
{
	public static String encodeBytes(byte[] bytes, boolean cortarLineas)
	{
		if(cortarLineas)
		return java.util.Base64.getMimeEncoder().encodeToString(bytes);
		else
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decode(String b64)
	{
		return java.util.Base64.getMimeDecoder().decode(b64);
	}
}
