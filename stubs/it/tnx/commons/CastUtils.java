// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package it.tnx.commons;

import java.math.BigDecimal;

/** Stand-in del programma ospite: conversioni di tipo. */
public class CastUtils {

	/** Il valore come intero (troncato); 0 se nullo, vuoto o non numerico. */
	public static Integer toInteger0(Object valore) {
		try {
			return new BigDecimal(String.valueOf(valore).trim().replace(',', '.')).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	public static String toString(Object valore) {
		return valore == null ? null : String.valueOf(valore);
	}
}
