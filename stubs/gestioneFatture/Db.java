// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

/**
 * Stand-in del programma ospite: la connessione al database MariaDB di questa macchina
 * (server, nome, utente e password dalle impostazioni) e le sue utilita'.
 */
public class Db {

	public static final Db INSTANCE = new Db();
	public static final String TIPO_DOCUMENTO_FATTURA_RICEVUTA = "FR";
	public static Connection conn;

	public static synchronized Connection getConn() throws Exception {
		if (conn == null || conn.isClosed()) {
			// le vecchie versioni di MySQL davano un default alle colonne timestamp not null
			conn = DriverManager.getConnection("jdbc:mariadb://" + main.impostazione("db.server") + "/" + main.impostazione("db.nome")
					+ "?sessionVariables=explicit_defaults_for_timestamp=0", main.impostazione("db.utente"), main.impostazione("db.password"));
		}
		return conn;
	}

	/** Esegue un comando; false se fallisce. */
	public static boolean executeSql(String sql) {
		try (Statement st = getConn().createStatement()) {
			st.execute(sql);
			return true;
		} catch (Exception e) {
			System.out.println("errore sql: " + e.getMessage());
			return false;
		}
	}

	/** Il valore come letterale SQL del tipo java.sql.Types indicato. */
	public static String pc(Object valore, int tipo) {
		if (valore == null) {
			return "null";
		}
		if (tipo == Types.VARCHAR || tipo == Types.CHAR) {
			return "'" + String.valueOf(valore).replace("\\", "\\\\").replace("'", "''") + "'";
		}
		String testo = String.valueOf(valore).trim().replace(',', '.');
		return testo.isEmpty() ? "null" : new BigDecimal(testo).toPlainString();
	}

	public static String pc(Object valore, String tipo) {
		return pc(valore, tipo.equalsIgnoreCase("VARCHAR") ? Types.VARCHAR : Types.DECIMAL);
	}

	/** Crea le tabelle di base del programma (stubs/schema.sql) se mancano. */
	public static void creaSchemaBase() throws Exception {
		try (ResultSet rs = getConn().getMetaData().getTables(conn.getCatalog(), null, "test_fatt", null)) {
			if (rs.next()) {
				return;
			}
		}
		String schema = new String(Files.readAllBytes(Paths.get("stubs/schema.sql")), StandardCharsets.UTF_8);
		for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
			if (!sql.trim().isEmpty() && !executeSql(sql)) {
				throw new Exception("schema di base non creato: " + sql);
			}
		}
	}
}
