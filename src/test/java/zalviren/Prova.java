/*
 * Test helpers that rebuild the test database, reset DbChanges's static state to that of a fresh
 * start, run the update while capturing its console output, and read single values.
 */
package zalviren;

import gestioneFatture.Db;
import gestioneFatture.main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/** Per i test: il database di prova (db.nome, impostato da Maven) e gli avvii del programma. */
class Prova {

	/** Ricrea il database di prova con lo schema di base del programma ospite. */
	static void schemaNuovo() throws Exception {
		String nome = main.impostazione("db.nome");
		// Dropping and recreating the whole database removes every plug-in table and column left
		// by earlier tests. setCatalog then points the shared connection at the new database.
		Db.executeSql("drop database if exists " + nome);
		Db.executeSql("create database " + nome);
		Db.getConn().setCatalog(nome);
		Db.creaSchemaBase();
	}

	/** Riporta DbChanges ai valori con cui parte il programma. */
	static void riavvio() throws Exception {
		DbChanges.exist_ricevute = true;
		DbChanges.nome_ricevute = "_ricevute";
		DbChanges.testate_ricevute = "fatture_ricevute_teste";
		// eseguiti is private, so it is set back to 0 through reflection.
		Field eseguiti = DbChanges.class.getDeclaredField("eseguiti");
		eseguiti.setAccessible(true);
		eseguiti.setInt(null, 0);
	}

	/** Un nuovo avvio con l'aggiornamento del database; restituisce quel che ha stampato. */
	static String aggiorna() throws Exception {
		riavvio();
		PrintStream out = System.out;
		ByteArrayOutputStream stampato = new ByteArrayOutputStream();
		System.setOut(new PrintStream(stampato, true));
		try {
			DbChanges.changes();
		} finally {
			// Restored in finally, so a failing update does not leave System.out captured. The
			// captured text is then echoed so it still appears in the test log.
			System.setOut(out);
		}
		System.out.print(stampato);
		return stampato.toString();
	}

	static Object valore(String sql) throws Exception {
		return DbUtils.getObject(Db.getConn(), sql);
	}

	static double numero(String sql) throws Exception {
		// A query that returns no rows gives null here and ends in a NullPointerException.
		return ((Number) valore(sql)).doubleValue();
	}
}
