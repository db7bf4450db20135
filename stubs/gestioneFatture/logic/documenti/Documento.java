// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture.logic.documenti;

import gestioneFatture.Db;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in del programma ospite: una fattura ricevuta (righ_fatt_acquisto) con i suoi totali. Per ogni riga
 * importo = quantita * prezzo; la rivalsa si applica alle righe con flag_rivalsa diverso da 'N',
 * la ritenuta (percentuale da tipi_ritenuta) a quelle con flag_ritenuta 'S', l'iva a importo e
 * rivalsa; da pagare = imponibile + rivalsa + iva - ritenuta.
 */
public class Documento {

	private final List<double[]> righe = new ArrayList<double[]>();
	private int ritenuta;
	private double rivalsa_inps_perc;
	private double totale_ritenuta, totale_da_pagare, totale_rivalsa;

	public void load(Db db, int numero, String serie, int anno, String tipo) throws Exception {
		righe.clear();
		try (PreparedStatement ps = Db.getConn().prepareStatement("select * from righ_fatt_acquisto where serie = ? and numero = ? and anno = ?")) {
			ps.setString(1, serie == null ? "" : serie);
			ps.setInt(2, numero);
			ps.setInt(3, anno);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					String flag_rivalsa = null;
					try {
						flag_rivalsa = rs.getString("flag_rivalsa");
					} catch (SQLException e) {
						// colonna non ancora aggiunta dal plug-in
					}
					double importo = rs.getDouble("quantita") * rs.getDouble("prezzo");
					righe.add(new double[] { importo, rs.getDouble("iva"), "S".equals(rs.getString("flag_ritenuta")) ? 1 : 0,
							"N".equals(flag_rivalsa) ? 0 : 1 });
				}
			}
		}
	}

	public void setRitenuta(int ritenuta) {
		this.ritenuta = ritenuta;
	}

	public void setRivalsa_inps_perc(double perc) {
		this.rivalsa_inps_perc = perc;
	}

	public void calcolaTotali() throws Exception {
		double perc_ritenuta = 0;
		try (PreparedStatement ps = Db.getConn().prepareStatement("select percentuale from tipi_ritenuta where id = ?")) {
			ps.setInt(1, ritenuta);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					perc_ritenuta = rs.getDouble(1);
				}
			}
		}
		double imponibile = 0, iva = 0, base_ritenuta = 0, rivalsa = 0;
		for (double[] r : righe) {
			double riv = r[0] * r[3] * rivalsa_inps_perc / 100;
			imponibile += r[0];
			rivalsa += riv;
			iva += (r[0] + riv) * r[1] / 100;
			base_ritenuta += r[0] * r[2];
		}
		totale_rivalsa = arrotonda(rivalsa);
		totale_ritenuta = arrotonda(base_ritenuta * perc_ritenuta / 100);
		totale_da_pagare = arrotonda(imponibile + totale_rivalsa + arrotonda(iva) - totale_ritenuta);
	}

	private static double arrotonda(double valore) {
		return BigDecimal.valueOf(valore).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double getTotale_ritenuta() {
		return totale_ritenuta;
	}

	public double getTotale_da_pagare() {
		return totale_da_pagare;
	}

	public double getTotale_rivalsa() {
		return totale_rivalsa;
	}
}
