/*
 * Runs DbChanges, through Prova, against a freshly recreated test database and checks the
 * resulting schema, seed rows and recalculated purchase-invoice totals. Steps already recorded in
 * log_ritenute are skipped on later runs, so some tests delete one log row to make that single
 * step run again.
 */
package zalviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalviren.Prova.numero;
import static zalviren.Prova.valore;

import gestioneFatture.Db;
import it.tnx.commons.dbu;

import org.junit.Before;
import org.junit.Test;

/** L'aggiornamento del database e i totali delle fatture di acquisto rigenerati. */
public class DbChangesTest {

	@Before
	public void schemaNuovo() throws Exception {
		// Every test starts from the host's base schema alone, with no plug-in tables.
		Prova.schemaNuovo();
	}

	@Test
	public void aggiornaUnoSchemaNuovo() throws Exception {
		String stampato = Prova.aggiorna();

		assertTrue(stampato.contains("Devi riavviare"));
		// log_ritenute holds the ids of the steps that ran; ids 1 and 68 both present show that
		// the steps from the first to the last one checked have run.
		assertEquals(1, numero("select count(*) from log_ritenute where id = 1"), 0);
		assertEquals(1, numero("select count(*) from log_ritenute where id = 68"), 0);
		// The two seeded withholding types, in id order, with percentages stored to three
		// decimals.
		assertEquals("4.000 20.000", valore("select group_concat(percentuale order by id separator ' ') from tipi_ritenuta"));
		assertEquals(0, numero("select count(*) from tipi_rivalsa"), 0);
		assertEquals(1, numero("select count(*) from dati_azienda_ritenute where id_azienda = 1"), 0);
		assertTrue(DbUtils.existTable(Db.getConn(), "certificati"));
		assertTrue(DbUtils.existTable(Db.getConn(), "certificati_acq"));
		assertEquals("MIN", valore("select codice from codici_iva"));
		String[][] colonne = { { "clie_forn", "rivalsa4pc" }, { "test_fatt", "rivalsaInpsPerc" }, { "test_fatt", "rivalsa" },
				{ "test_fatt_acquisto", "ritenuta" }, { "test_fatt_acquisto", "totale_da_pagare" }, { "test_fatt_acquisto", "totaleRivalsa" },
				{ "righ_fatt", "flag_rivalsa" }, { "righ_fatt_acquisto", "flag_anticipazioni" }, { "righ_ordi_acquisto", "flag_rivalsa" },
				{ "tipi_ritenuta", "dg_dr_causale_pagamento" }, { "tipi_rivalsa", "dg_dcp_tipo_cassa" } };
		for (String[] c : colonne) {
			assertTrue(c[0] + "." + c[1], dbu.existColumn(Db.getConn(), c[0], c[1]));
		}
		// dal file ini di esempio: sottrai_rivalsa=true, totale_fatture_in_elenco=false
		assertEquals("S", valore("select sottrai_rivalsa from dati_azienda"));
		assertEquals("N", valore("select totale_fattura_in_elenco from dati_azienda"));
	}

	@Test
	public void ilSecondoAvvioNonCambiaNulla() throws Exception {
		Prova.aggiorna();
		// This is the count after the first run. The second run must add no log rows and print
		// neither the success message nor the restart message.
		double passi = numero("select count(*) from log_ritenute");

		String stampato = Prova.aggiorna();

		assertEquals(passi, numero("select count(*) from log_ritenute"), 0);
		assertEquals(2, numero("select count(*) from tipi_ritenuta"), 0);
		assertFalse(stampato.contains("ok DbChanges"));
		assertFalse(stampato.contains("Devi riavviare"));
	}

	@Test
	public void senzaRighFattAcquistoUsaLeTabelleRicevute() throws Exception {
		// With the acquisto tables renamed away, the update must alter the ricevute tables
		// instead.
		Db.executeSql("rename table test_fatt_acquisto to fatture_ricevute_teste, righ_fatt_acquisto to righ_fatt_ricevute");

		Prova.aggiorna();

		assertTrue(dbu.existColumn(Db.getConn(), "fatture_ricevute_teste", "ritenuta"));
		assertTrue(dbu.existColumn(Db.getConn(), "fatture_ricevute_teste", "totale_da_pagare"));
		assertTrue(dbu.existColumn(Db.getConn(), "righ_fatt_ricevute", "flag_rivalsa"));
		assertTrue(dbu.existColumn(Db.getConn(), "fatture_ricevute_teste", "percentuale_ritenuta"));
		assertTrue(dbu.existColumn(Db.getConn(), "righ_fatt_ricevute", "flag_anticipazioni"));
		assertEquals("decimal(6,3)", valore("select column_type from information_schema.columns where table_schema = database()"
				+ " and table_name = 'fatture_ricevute_teste' and column_name = 'rivalsaInpsPerc'"));
	}

	@Test
	public void copiaLaPercentualeDellaRitenutaConTreDecimali() throws Exception {
		Prova.aggiorna();
		Db.executeSql("insert into tipi_ritenuta (id, descrizione, percentuale) values (3, 'RITENUTA 4.125%', 4.125)");
		Db.executeSql("insert into test_fatt (ritenuta) values (3)");
		// Removing log row 61 makes the copy step run again, now with a test_fatt row that points
		// to type 3.
		Db.executeSql("delete from log_ritenute where id = 61");

		Prova.aggiorna();

		assertEquals(4.125, numero("select percentuale_ritenuta from test_fatt"), 0);
	}

	@Test
	public void rigeneraITotaliDelleFattureDiAcquisto() throws Exception {
		Prova.aggiorna();
		// ritenuta 2 = 20%, rivalsa 4% sulla prima riga; la seconda (bollo) ne e' esclusa
		Db.executeSql("insert into test_fatt_acquisto (id, serie, numero, anno, ritenuta, rivalsaInpsPerc) values (1, '', 7, 2026, 2, 4)");
		Db.executeSql("insert into righ_fatt_acquisto (serie, numero, anno, quantita, prezzo, iva, flag_ritenuta, flag_rivalsa) values"
				+ " ('', 7, 2026, 2, 100, 22, 'S', 'S'), ('', 7, 2026, 1, 16, 0, 'N', 'N')");
		// una rivalsa oltre 999,99: 4% di 30000
		Db.executeSql("insert into test_fatt_acquisto (id, serie, numero, anno, rivalsaInpsPerc) values (2, '', 8, 2026, 4)");
		Db.executeSql("insert into righ_fatt_acquisto (serie, numero, anno, quantita, prezzo, iva, flag_ritenuta, flag_rivalsa) values"
				+ " ('', 8, 2026, 1, 30000, 22, 'S', 'S')");
		// Forces the totals step to run again over the two invoices just inserted.
		Db.executeSql("delete from log_ritenute where id = 29");

		Prova.aggiorna();

		// Row 1: the base for ritenuta and rivalsa is 2 × 100 = 200, because the bollo line has
		// both flags off. 20% of 200 = 40 and 4% of 200 = 8; the 216 in the total is 200 + 16.
		assertEquals(40, numero("select totale_ritenuta from test_fatt_acquisto where id = 1"), 0.001);
		assertEquals(8, numero("select totaleRivalsa from test_fatt_acquisto where id = 1"), 0.001);
		// 4% of 30000 = 1200 must come back whole, so totaleRivalsa has to hold more than three
		// integer digits.
		assertEquals(1200, numero("select totaleRivalsa from test_fatt_acquisto where id = 2"), 0.001);
		// 216 + 8 + iva 45.76 (22% di 208) - 40
		assertEquals(229.76, numero("select totale_da_pagare from test_fatt_acquisto where id = 1"), 0.001);
	}
}
