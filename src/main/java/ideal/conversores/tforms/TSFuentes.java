package ideal.conversores.tforms;

import ideal.conversores.tformsrtf.UtilRTF;

import java.awt.Color;

/***** Indices de las tablas de fuentes y colores del RTF ****/
public class TSFuentes
{
	/**** Tabla de fuentes del RTF: \f0 es la fuente por defecto ****/
	static final String[] tablaFuentesRTF = { "Arial", "Times New Roman", "Courier New", "Symbol" };

	public static int getIndiceTablaRTF(String fuente)
	{
		for(int i=0; i< tablaFuentesRTF.length; i++)
		if(tablaFuentesRTF[i].equals(fuente))
		return i;

		return 0;
	}

	public static int getIndiceTablaColoresRTF(Color color)
	{
		return UtilRTF.obtieneNumColor(color);
	}
}
