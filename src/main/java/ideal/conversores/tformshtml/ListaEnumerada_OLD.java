/*
 * Builds the HTML prefix for each item of a numbered, ordinal or bulleted list, keeping all its
 * counters in static fields shared by every caller. pintaLista is the entry point: it resets the
 * counters through defecto when a new list starts and marks the list as started. It then takes the
 * prefix from obtieneNivel, obtieneOrdinal or obtieneVinyeta. actualiza_nivel and terminaVinyetas
 * emit nested UL tags and share nivelAnterior with the counters, so mixing them with numbered
 * items in one list changes what obtieneNivel treats as the previous level.
 */
package ideal.conversores.tformshtml;

public class ListaEnumerada_OLD {
    /**
     * One counter per indent level, indexes 0 to 8, so levels given to the counting methods must
     * stay in that range.
     */
    static int[] contadores;
    static int nivelAnterior;
    static String[] niveles_ordinal;

    static String urlImagenes;
    static String rutaRecursos;

    // Control de tipo de listas
    static int tipoLista;
    static boolean comenzarLista;
    static int nivel;
    static boolean listaIniciada;
    static int numOrdinal;

    /**
     * Although an instance constructor, it resets the static state seen by every caller.
     */
    public ListaEnumerada_OLD() {

        contadores = new int[9];
        niveles_ordinal = new String[30];
        comenzarLista = false;
        listaIniciada = false;
        tipoLista = -1;

        urlImagenes = "";
        rutaRecursos = "";
        defecto();
    }

    public static void setUrlImagenes(String url, String rutaRec) {
        // The URL is joined directly to the image file name, so "img/" yields "img/punto.gif".
        urlImagenes = url;
        rutaRecursos = rutaRec;
    }

    public static void defecto() {
        // Called by pintaLista at the start of each new list; the ordinal labels below keep their
        // trailing spaces in the output.
        nivelAnterior = 0;
        contadores = new int[9];
        niveles_ordinal = new String[30];

        nivel = 0;
        numOrdinal = 1;

        for (int i = 0; i < 9; i++) {
            contadores[i] = 0;
        }

        niveles_ordinal[0] = "PRIMERO.";
        niveles_ordinal[1] = "SEGUNDO.";
        niveles_ordinal[2] = "TERCERO.";
        niveles_ordinal[3] = "CUARTO. ";
        niveles_ordinal[4] = "QUINTO. ";
        niveles_ordinal[5] = "SEXTO.  ";
        niveles_ordinal[6] = "SÉPTIMO.";
        niveles_ordinal[7] = "OCTAVO. ";
        niveles_ordinal[8] = "NOVENO. ";
        niveles_ordinal[9] = "DÉCIMO. ";
        niveles_ordinal[10] = "UNDÉCIMO.     ";
        niveles_ordinal[11] = "DUODÉCIMO.    ";
        niveles_ordinal[12] = "DECIMOTERCERO.";
        niveles_ordinal[13] = "DECIMOCUARTO. ";
        niveles_ordinal[14] = "DECIMOQUINTO. ";
        niveles_ordinal[15] = "DECIMOSEXTO.  ";
        niveles_ordinal[16] = "DECIMOSÉPTIMO.";
        niveles_ordinal[17] = "DECIMOCTAVO.  ";
        niveles_ordinal[18] = "DECIMONOVENO. ";
        niveles_ordinal[19] = "VIGÉSIMO.        ";
        niveles_ordinal[20] = "VIGÉSIMO PRIMERO.";
        niveles_ordinal[21] = "VIGÉSIMO SEGUNDO.";
        niveles_ordinal[22] = "VIGÉSIMO TERCERO.";
        niveles_ordinal[23] = "VIGÉSIMO CUARTO. ";
        niveles_ordinal[24] = "VIGÉSIMO QUINTO. ";
        niveles_ordinal[25] = "VIGÉSIMO SEXTO.  ";
        niveles_ordinal[26] = "VIGÉSIMO SÉPTIMO.";
        niveles_ordinal[27] = "VIGÉSIMO OCTAVO. ";
        niveles_ordinal[28] = "VIGÉSIMO NOVENO. ";
        niveles_ordinal[29] = "TRIGÉSIMO.";
    }


    public static void actualiza_Contador(int nivel) {

        int i;

        // From a reset, level 0 gives "1.", level 1 sets its counter to 1 ("1.1."), level 1 again
        // gives "1.2.", and a return to level 0 clears deeper counters and gives "2.". A first
        // call at level 2 yields "0.1.1." because level 0 was never counted.
        if (nivel - nivelAnterior > 0) {
            for (i = nivelAnterior + 1; i <= nivel; i++) {
                contadores[i] = 1;
            }
        } else if (nivel - nivelAnterior < 0) {
            for (i = nivel + 1; i < 9; i++) {
                contadores[i] = 0;
            }
            contadores[nivel]++;
        } else if (nivel - nivelAnterior == 0) {
            contadores[nivel]++;
        }

        nivelAnterior = nivel;
    }


    public static String obtieneNivel(int nivel) {
        String salida_subnivel = "";

        actualiza_Contador(nivel);
        for (int i = 0; i <= nivel; i++) {
            salida_subnivel = salida_subnivel + contadores[i] + ".";
        }
        return (salida_subnivel);
    }

    public static String actualiza_nivel(int nivel) {

        int i;
        String subniveles = "";


        // Opens one UL per level gained and closes one per level lost, so 0 to 2 gives two opening
        // tags and 2 to 0 two closing tags; the same level gives an empty string.
        if (nivel - nivelAnterior > 0) {
            for (i = nivelAnterior + 1; i <= nivel; i++) {
                subniveles = subniveles + "<UL>";
            }
        } else if (nivel - nivelAnterior < 0) {
            for (i = nivel + 1; i <= nivelAnterior; i++) {
                subniveles = subniveles + "</UL>";
            }
        }

        nivelAnterior = nivel;
        return (subniveles);
    }

    public static String terminaVinyetas(int nivel) {
        String subniveles = "";

        // Emits nivel+1 closing tags, one for each level from 0 up.
        for (int i = 0; i <= nivel; i++) {
            subniveles = subniveles + "</UL>";
        }
        nivelAnterior = nivel;
        return (subniveles);
    }

    public static String obtieneVinyeta(int nivel) {
        String subniveles = "";

        // Cycles the bullet image every three levels: level 0 uses punto, 1 circulo, 2 guion, and
        // 3 punto again.
        switch ((nivel + 1) % 3) {

            case 0:
                subniveles = " <img src='" + urlImagenes + "guion.gif'> ";
                break;

            case 1:
                subniveles = " <img src='" + urlImagenes + "punto.gif'> ";
                break;

            case 2:
                subniveles = " <img src='" + urlImagenes + "circulo.gif'> ";
                break;
        }

        return (subniveles);
    }


    public static String obtieneOrdinal(int orden) {
        // Orders 1 to 30 map to the word table (1 gives "PRIMERO."); higher orders print the
        // number in digits inside the same bold Arial wrapper.
        if (orden <= 30)
            return ("<font face='Arial' style=' font-size:11pt;'><b>" + niveles_ordinal[orden - 1] + "</b></font> ");
        else
            return ("<font face='Arial' style=' font-size:11pt;'><b>" + String.valueOf(orden) + "</b></font> ");
    }


    public static boolean getListaIniciada() {
        return listaIniciada;
    }


    public static void setListaIniciada(boolean inicio) {
        listaIniciada = inicio;
    }


    public static String pintaLista(int listaTipo, boolean listaInicial, int nivelSangria) {

        String salida_subnivel = "";

        tipoLista = listaTipo; // 0- numero, 1- ordinal, 2-viñeta
        comenzarLista = listaInicial;
        nivel = nivelSangria;

        // Counters reset only when no list is running and the caller flags a new list of a known
        // type, so numbering continues across items until setListaIniciada(false).
        if (!listaIniciada && comenzarLista)
            if (tipoLista == 0 || tipoLista == 1 || tipoLista == 2)
                defecto();

        // Any type other than -1 marks the list started, even one that produces no prefix.
        if (tipoLista != -1 && !listaIniciada)
            listaIniciada = true;

        if (tipoLista == 0 && listaIniciada)
            salida_subnivel = obtieneNivel(nivel);

        if (tipoLista == 1 && listaIniciada) {
            // One ordinal sequence runs for the whole list, regardless of indent level.
            salida_subnivel = obtieneOrdinal(numOrdinal);
            numOrdinal++;
        }

        if (tipoLista == 2 && listaIniciada) {
            salida_subnivel = obtieneVinyeta(nivel);
        }

        return salida_subnivel;
    }
}
