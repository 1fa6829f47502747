/*
 * A name and value pair, both public and mutable.
 */
package ideal.conversores.tforms;

public class TXMLAtributo
{
	public String nombre;
	public String valor;

	public TXMLAtributo(String nombre, String valor)
	{
		this.nombre = nombre;
		this.valor = valor;
	}
}
