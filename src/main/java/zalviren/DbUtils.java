/*
 * Thin JDBC helpers: reading one value, checking that a table or a row exists, listing rows
 * through dbu, building the SET part of an UPDATE from a map, and running a command that reports
 * failure as false instead of throwing. Each method opens and closes its own statement and leaves
 * the caller's connection open.
 */
package zalviren;

import gestioneFatture.Db;

import it.tnx.commons.dbu;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Utilita' del database per il plug-in.
 */
public class DbUtils {

	/** Il primo campo della prima riga, o null se la query non ne restituisce. */
	public static Object getObject(Connection conn, String sql) throws Exception {
		// Only the first row is read. With no rows the result is null, which a caller cannot tell
		// apart from a first column holding SQL NULL.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	public static boolean existTable(Connection conn, String tabella) throws Exception {
		// database() limits the lookup to the connection's current schema, so a table of the same
		// name in another schema does not count.
		try (PreparedStatement ps = conn.prepareStatement("select 1 from information_schema.tables where table_schema = database() and table_name = ?")) {
			ps.setString(1, tabella);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	public static boolean containRows(Connection conn, String sql) throws Exception {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			// True as soon as the first row exists; the cursor is advanced only once.
			return rs.next();
		}
	}

	/** Le righe della query, ognuna come mappa colonna -> valore. */
	public static ArrayList<Map> getListMap(Connection conn, String sql) throws Exception {
		return new ArrayList<Map>(dbu.getListMap(conn, sql));
	}

	/**
	 * La parte "colonna = valore, ..." di un update: numeri e booleani cosi' come sono, null come
	 * null, il resto tra apici.
	 */
	public static String prepareSqlFromMap(Map valori) {
		StringBuilder sql = new StringBuilder();
		for (Iterator it = valori.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object v = e.getValue();
			sql.append(e.getKey()).append(" = ");
			// Example: {sconto=5, attivo=true, note=null} gives "sconto = 5, attivo = true, note =
			// null", in the map's iteration order. Any other value goes through Db.pc as VARCHAR.
			// Keys are written as they are, and an empty map gives an empty string.
			sql.append(v == null || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : Db.pc(v, Types.VARCHAR));
			if (it.hasNext()) {
				sql.append(", ");
			}
		}
		return sql.toString();
	}

	/** Esegue un comando; l'errore viene stampato e non interrompe chi chiama. */
	public static boolean tryExecQuery(Connection conn, String sql) {
		try (Statement st = conn.createStatement()) {
			st.execute(sql);
			return true;
		} catch (Exception e) {
			System.out.println("errore in DbUtils sql=" + sql);
			e.printStackTrace();
			return false;
		}
	}
}
