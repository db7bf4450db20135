// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package it.tnx.commons;

import gestioneFatture.Db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in del programma ospite: utilita' del database. */
public class dbu {

	public static boolean existColumn(Connection conn, String tabella, String colonna) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement("select 1 from information_schema.columns where table_schema = database() and table_name = ? and column_name = ?")) {
			ps.setString(1, tabella);
			ps.setString(2, colonna);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	public static List<Map> getListMap(Connection conn, String sql) throws Exception {
		List<Map> lista = new ArrayList<Map>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> riga = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					riga.put(md.getColumnLabel(i), rs.getObject(i));
				}
				lista.add(riga);
			}
		}
		return lista;
	}

	/** Il valore come letterale SQL: numeri cosi' come sono, il resto tra apici. */
	public static String sql(Object valore) {
		return Db.pc(valore, valore instanceof Number ? Types.DECIMAL : Types.VARCHAR);
	}
}
