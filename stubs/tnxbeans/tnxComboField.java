// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package tnxbeans;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/** Stand-in del programma ospite: una combo di coppie etichetta / chiave, riempibile da una query. */
public class tnxComboField extends JComboBox {

	private final List<Object> chiavi = new ArrayList<Object>();
	public boolean dbRiempire = true, dbSalvaKey = true, dbSalvare = true, dbRiempireForceText = false;
	public String dbTipoCampo, dbNomeCampo;

	public void dbAddElement(String etichetta, Object chiave) {
		chiavi.add(chiave);
		addItem(etichetta);
	}

	/** Aggiunge le righe della query: la prima colonna e' l'etichetta, la seconda la chiave. */
	public void dbOpenList(Connection conn, String sql, Object selezionato, boolean aggiungiVuoto) {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				dbAddElement(rs.getString(1), rs.getObject(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (selezionato != null) {
			dbTrovaKey2(selezionato);
		}
	}

	public Object getSelectedKey() {
		int i = getSelectedIndex();
		return i < 0 ? null : chiavi.get(i);
	}

	/** Seleziona la voce con la chiave data; nessuna se non c'e'. */
	public void dbTrovaKey2(Object chiave) {
		for (int i = 0; i < chiavi.size(); i++) {
			if (String.valueOf(chiavi.get(i)).equals(String.valueOf(chiave))) {
				setSelectedIndex(i);
				return;
			}
		}
		setSelectedIndex(-1);
	}

	public void setDbRiempire(boolean v) {
		dbRiempire = v;
	}

	public void setDbSalvaKey(boolean v) {
		dbSalvaKey = v;
	}

	public void setDbSalvare(boolean v) {
		dbSalvare = v;
	}

	public void setDbRiempireForceText(boolean v) {
		dbRiempireForceText = v;
	}

	public void setDbTipoCampo(String v) {
		dbTipoCampo = v;
	}

	public void setDbNomeCampo(String v) {
		dbNomeCampo = v;
	}
}
