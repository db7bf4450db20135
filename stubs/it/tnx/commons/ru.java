// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package it.tnx.commons;

import java.lang.reflect.Field;

/** Stand-in del programma ospite: lettura di un campo per nome, anche ereditato. */
public class ru {

	public static Object getField(Object oggetto, String nome) throws NoSuchFieldException, IllegalAccessException {
		for (Class<?> c = oggetto.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nome);
				f.setAccessible(true);
				return f.get(oggetto);
			} catch (NoSuchFieldException e) {
				// cerca nella superclasse
			}
		}
		throw new NoSuchFieldException(nome);
	}
}
