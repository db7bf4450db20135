// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package it.tnx.commons;

/** Stand-in del programma ospite: conversioni brevi. */
public class cu {

	/** Il valore come intero; 0 se vuoto o non numerico. */
	public static int i(Object valore) {
		return CastUtils.toInteger0(valore);
	}
}
