/*
 * Checks that carga reads an element's attributes, that add appends pairs, and that buscaValor
 * returns the empty string for a missing name.
 */
package ideal.conversores.tforms;

import static org.junit.Assert.*;

import org.junit.Test;

public class TXMLAtributosTest
{
	@Test
	public void cargaYBuscaAtributos() throws Exception
	{
		TXMLAtributos att = new TXMLAtributos();
		att.carga(TSUtilTest.xml("<A rutafuentes='/f' idioma='es'/>"));
		att.add("otro", "1");
		assertEquals("/f", att.buscaValor("rutafuentes"));
		assertEquals("1", att.buscaValor("otro"));
		assertEquals("", att.buscaValor("nada"));
	}
}
