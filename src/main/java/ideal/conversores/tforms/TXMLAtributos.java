/*
 * Keeps an ordered list of name/value attribute pairs. The list can be filled from a DOM node's
 * attributes or by hand, and is queried by position or by name.
 */
package ideal.conversores.tforms;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class TXMLAtributos
{
	ArrayList lista;

	public TXMLAtributos()
	{
		lista = new ArrayList();
	}

	public void clear()
	{
		lista.clear();
	}

	public void carga(Node nodo)
	{
		// Appends to the existing list without clearing it, so loading twice duplicates entries.
		for( int i=0; i< nodo.getAttributes().getLength(); i++)
		{
		  String nombre = nodo.getAttributes().item(i).getNodeName();
		  String valor = nodo.getAttributes().item(i).getNodeValue();
		  add(new TXMLAtributo(nombre,valor));
		}
	}

	public void add(TXMLAtributo at)
	{
		lista.add(at);
	}

	public void add(String nombre, String valor)
	{
		lista.add(new TXMLAtributo(nombre, valor));
	}

	public TXMLAtributo get(int i)
	{
		// An index at or past the end returns null, while a negative index throws from ArrayList.
		if(i< lista.size())
		return (TXMLAtributo)lista.get(i);
		else
		return null;
	}

	public int size()
	{
		return lista.size();
	}

	public String buscaValor(String nom)
	{
		boolean encontrado = false;
		int i=0; String ret="";

		// Returns the value of the first pair with this name, or "" when there is none.
		while(!encontrado && i< lista.size())
		{
			if(nom.equals(get(i).nombre))
			{
				encontrado = true;
				ret = get(i).valor;
			}
			else
			i++;
		}

		return ret;
	}
}
