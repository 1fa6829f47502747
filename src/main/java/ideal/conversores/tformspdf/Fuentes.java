/*
 * Keeps a static cache of iText base fonts, looked up by name, on top of the fonts registered with
 * FontFactory. The expected order is to register system fonts or a directory first and then call
 * inicializa, which creates the lists and the Helvetica and Courier fallbacks and caches Arial.
 * insertaFuenteBase adds further names along with their bold and italic variants. Lookups do a
 * linear, case-sensitive search by exact name: obFuenteBase falls back to Helvetica when nothing
 * matches, while obFuenteBaseEstilo returns null. obFuenteBasePDFEstilo bypasses the cache and
 * builds standard PDF fonts directly.
 */
package ideal.conversores.tformspdf;

import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class Fuentes {

    /**
     * Parallel to nombres: the font at each index belongs to the name at the same index. Both
     * lists are null until inicializa runs, so any insert or lookup before that throws
     * NullPointerException.
     */
    private static ArrayList fuentes = null;
    private static ArrayList nombres = null;
    /**
     * Helvetica, returned when a lookup fails; stays null if its creation failed in inicializa.
     */
    private static BaseFont fDefecto = null;
    /**
     * Courier, handed out by obFuenteCampos.
     */
    private static BaseFont fDefectoCampos = null;
    public static final String nFuenteDefecto = "Arial";
    public static final float tFuenteDefecto = 10.0f;

    /**
     * Inicializa la estructura de fuentes, cargando las disponibles por defecto.
     */
    public static void inicializa() {
        fuentes = new ArrayList();
        nombres = new ArrayList();
        try {
            fDefecto = BaseFont.createFont("Helvetica", BaseFont.CP1252, false);
            fDefectoCampos = BaseFont.createFont("Courier", BaseFont.CP1252, false);
        } catch (Exception e) {
            UtilPDF.log("Error: fuente base defecto no encontrada.");
        }
        // Arial is cached only if FontFactory already has it registered; otherwise a warning is
        // logged and lookups of "Arial" fall back to Helvetica.
        insertaFuenteBase(nFuenteDefecto);
    }

    /**
     * Registra todas las fuentes disponibles en el sistema.
     */
    public static void registraDefecto() {
        FontFactory.registerDirectories();
    }

    /**
     * registra un almacen de fuentes (directorio)
     *
     * @param rutaAlmacen ruta del almacen
     */
    public static void registraAlmacen(String rutaAlmacen) {
        FontFactory.registerDirectory(rutaAlmacen);
    }

    /**
     * Lista una relacion de todos los nombres de las fuentes registradas.
     */
    public static void listarTodasFuentes() {
        // This local set shadows the static list; it prints every name FontFactory knows, not only
        // the cached ones.
        Set fuentes = FontFactory.getRegisteredFonts();
        Iterator it = fuentes.iterator();
        while (it.hasNext()) {
            System.out.println("" + it.next());
        }
    }

    /**
     * Inserta una fuente base de un determinado tipo.
     * La fuente debe haber sido registrada previamente por registraDefecto o registraAlmacen.
     * Inserta tambien las variantes negrita, cursiva y negrita-cursiva.
     *
     * @param fuente Nombre de la fuente/TipoSubfuente
     */
    public static boolean insertaFuenteBase(String fuente) {
        // Fonts are loaded as CP1252 with embedding requested. Calling this twice for one name
        // appends duplicates, and lookups return the first.
        boolean existe = FontFactory.contains(fuente);
        String aux = "";

        if (existe) {
            fuentes.add(FontFactory.getFont(fuente, BaseFont.CP1252, true).getBaseFont());
            nombres.add(fuente);
            // Negrita
            aux = nomFuenteEstilo(fuente, true, false);
            // Variant names come from nomFuenteEstilo, e.g. "Arial" gives "Arial bold"; missing
            // variants are skipped without a warning.
            if (FontFactory.contains(aux)) {
                fuentes.add(FontFactory.getFont(aux, BaseFont.CP1252, true).getBaseFont());
                nombres.add(aux);
            }
            // Cursiva
            aux = nomFuenteEstilo(fuente, false, true);
            if (FontFactory.contains(aux)) {
                fuentes.add(FontFactory.getFont(aux, BaseFont.CP1252, true).getBaseFont());
                nombres.add(aux);
            }
            // Negrita-Cursiva
            aux = nomFuenteEstilo(fuente, true, true);
            if (FontFactory.contains(aux)) {
                fuentes.add(FontFactory.getFont(aux, BaseFont.CP1252, true).getBaseFont());
                nombres.add(aux);
            }
        } else {
            UtilPDF.log("Advertencia: fuente " + fuente + " no encontrada.");
        }

        return existe;
    }

    /**
     * Determina si una fuente (sus clonaciones con estilo) ha sido registrada en las bases.
     *
     * @param f Nombre de la fuente/TipoSubfuente
     * @return boolean
     */
    public static boolean isFuenteBase(String f) {
        boolean encontrada = false;
        int indice = 0;
        String nombre = null;
        // The loop is bounded by fuentes.size() while it reads nombres, relying on both lists
        // having equal length. f must not be null because equals is called on it.
        while (indice < fuentes.size() && !encontrada) {
            nombre = (String) nombres.get(indice);
            if (f.equals(nombre)) {
                encontrada = true;
            } else {
                indice++;
            }
        }
        return encontrada;
    }

    /**
     * Consigue la fuente correspondiente mediante un nombre.
     * Se debe garantizar la insercion de la fuente antes del uso (insertaFuente)
     * El nombre puede ser con estilo e incluir bold e italic.
     * Las fuentes con estilo deberan haber sido previamente registradas.
     * Si no se encuentra, devuelve la fuente por defecto.
     *
     * @param f Descriptor de la fuente.
     */
    private static BaseFont getFuenteBase(String f) {
        boolean encontrada = false;
        int indice = 0;
        String nombre = null;

        while (indice < fuentes.size() && !encontrada) {
            nombre = (String) nombres.get(indice);
            if (f.equals(nombre)) {
                encontrada = true;
            } else {
                indice++;
            }
        }
        if (encontrada) {
            return ((BaseFont) fuentes.get(indice));
        } else {
            return fDefecto;
        }
    }

    /**
     * Consigue la fuente defecto.
     */
    public static BaseFont obFuenteDefectoBase() {
        return getFuenteBase(nFuenteDefecto);
    }

    /**
     * Consigue la fuente.
     *
     * @param nombre Nombre de la fuente.
     */
    public static BaseFont obFuenteBase(String nombre) {
        return getFuenteBase(nombre);
    }

    /*
    Obtiene el nombre completo (tipo de letra y estilo) de una fuente  + tipo de estilo
     */
    public static String nomFuenteEstilo(String nombre, boolean negrita, boolean italica) {
        // Appends " bold" then " italic", so ("Arial", true, true) gives "Arial bold italic"; with
        // both flags false the name comes back unchanged.
        String aux = nombre;
        if (negrita) {
            aux = aux + " " + "bold";
        }
        if (italica) {
            aux = aux + " " + "italic";
        }
        return aux;
    }


    public static BaseFont obFuenteBaseEstilo(String nombre, boolean negrita, boolean italica) {

        String aux = nomFuenteEstilo(nombre, negrita, italica);
        // Unlike obFuenteBase, this returns null rather than Helvetica when the styled name is not
        // cached.
        if (isFuenteBase(aux)) {
            return getFuenteBase(aux);
        } else {
            return null;
        }
    }


    public static BaseFont obFuenteCampos() {
        return fDefectoCampos;
    }


    /**
     * Obtiene una fuente base del PDF original.
     *
     * @param nombre  tipo de letra - Courier, Helvetica; cualquier otro devuelve null
     * @param negrita boleano que indica si tiene o no negrita
     * @param italica boleano que indica si tiene o no italica
     */

    public static BaseFont obFuenteBasePDFEstilo(String nombre, boolean negrita, boolean italica) {

        BaseFont ret;

        try {
            ret = null;
            // Creates non-embedded standard fonts in CP1252, a new one on each call. Courier picks
            // one of four variants from the flags, and Helvetica ignores them. Times, any other
            // name, any exception and a null name all give null.
            if (nombre.equals("Courier")) {
                if (!negrita && !italica)
                    ret = BaseFont.createFont(BaseFont.COURIER, BaseFont.CP1252, false);

                else if (negrita && !italica)
                    ret = BaseFont.createFont(BaseFont.COURIER_BOLD, BaseFont.CP1252, false);
                else if (!negrita && italica)
                    ret = BaseFont.createFont(BaseFont.COURIER_OBLIQUE, BaseFont.CP1252, false);
                else if (negrita && italica)
                    ret = BaseFont.createFont(BaseFont.COURIER_BOLDOBLIQUE, BaseFont.CP1252, false);
            } else if (nombre.equals("Helvetica")) {
                ret = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
            } else if (!nombre.equals("Times")) {
                ret = null;
            }

        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

}
