package ideal.conversores.tforms;

import java.util.ArrayList;
import java.util.List;

/***** Errores de conversion: codigos de los archivos errores_*.properties y mensajes literales ****/
public class TExcepciones extends Exception
{
	public List excepciones = new ArrayList();
	public List mensajes = new ArrayList();

	public TExcepciones()
	{
		super("");
	}

	public TExcepciones(String origen, String mensaje)
	{
		super(origen + ": " + mensaje);
		mensajes.add(origen + ": " + mensaje);
	}
}
