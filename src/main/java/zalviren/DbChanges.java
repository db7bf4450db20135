/*
 * Brings the database schema and data up to date for the withholding-tax (ritenute) and rivalsa
 * features by running a fixed, numbered series of SQL steps. Each step id is looked up in the
 * log_ritenute table and its SQL runs only when that id is absent; on success the id is written
 * back, so a step normally runs once per database. A detection step at the start picks the table
 * names for received invoices, and later steps build their SQL from those names. The counter of
 * executed steps decides whether the user is told to restart, and two steps recompute stored
 * invoice totals through Documento.
 */
package zalviren;

import gestioneFatture.Db;
import gestioneFatture.logic.documenti.Documento;
import gestioneFatture.main;

import it.tnx.commons.CastUtils;
import it.tnx.commons.SwingUtils;
import it.tnx.commons.dbu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DbChanges {

	/**
	 * Set to false when the righ_fatt_acquisto layout is detected at the start of changes().
	 */
	static boolean exist_ricevute = true;
	/**
	 * Suffix appended to "righ_fatt" to name the received-invoice rows table, so "_ricevute" gives
	 * righ_fatt_ricevute and "_acquisto" gives righ_fatt_acquisto.
	 */
	static String nome_ricevute = "_ricevute";
	/**
	 * Header table of received invoices, used by every step that targets that table and by
	 * rigeneraRitenute.
	 */
	static String testate_ricevute = "fatture_ricevute_teste";
	/**
	 * Counts steps run through the single-statement executeSql in this process; the Vector
	 * overload, the log-table creation, step 65 and the regeneration steps do not add to it.
	 */
	private static int eseguiti = 0;
	
	public static void changes() throws Exception {

		System.out.println("inizio modifiche ritenute");
			try

			{
				// Must run before any step that concatenates testate_ricevute or nome_ricevute; if
				// the check throws, the "_ricevute" defaults stay in force.
				if (DbUtils.existTable(Db.getConn(),
						"righ_fatt_acquisto")) {
					exist_ricevute = false;
					nome_ricevute = "_acquisto";
					testate_ricevute = "test_fatt_acquisto";
				}
			} catch (Exception e) {
				e.printStackTrace();
		}

		// ritenute

		int idAggiornamento = 1;
		// Step 1 creates the log table itself, so it bypasses executeSql and does not count toward
		// eseguiti; checkLog turns any query failure into false, so the step is attempted while
		// the table is missing.
		if (!checkLog(idAggiornamento)) {

			String sql1 = "create table log_ritenute (id int not null,descr varchar(255),"
					+ "data timestamp not null, PRIMARY KEY (id))";
			try {
				if (Db.executeSql(sql1))
					writeLog(idAggiornamento, "creo tabella log ritenute");
			} catch (Exception err) {
				err.printStackTrace();
			}
		}

		// Step ids are the keys in log_ritenute, so a new step needs an id never used before;
		// reusing one means the step is silently skipped on databases that already logged that id.
		executeSql(
				2,
				"CREATE TABLE `tipi_ritenuta` (id int NOT NULL auto_increment, descrizione varchar(200), percentuale decimal(5,2), PRIMARY KEY  (`id`))",
				"aggiungo gestione ritenute");

		executeSql(
				3,
				"insert into tipi_ritenuta (descrizione, percentuale) values ('RITENUTA 4% EX. ART. 25 TER, DPR 600/73', 4)",
				"aggiungo gestione ritenute");

		executeSql(4,
				"ALTER TABLE `clie_forn` ADD COLUMN `rivalsa4pc` char(1) DEFAULT 'N'",
				"aggiungo gestione ritenute");

		// With this guard, a column that already exists means step 5 neither runs nor is logged,
		// so the column check repeats on every start.
		if (!dbu.existColumn(Db.getConn(), "test_fatt",
				"rivalsaInpsTesto")) {
			executeSql(5,
					"ALTER TABLE `test_fatt` ADD COLUMN `rivalsaInpsTesto` varchar(100) DEFAULT ''",
					"aggiungo gestione rivalsa");
		}

		if (!dbu.existColumn(Db.getConn(), "test_fatt",
				"rivalsaInpsPerc")) {
			executeSql(6,
					"ALTER TABLE `test_fatt` ADD COLUMN `rivalsaInpsPerc` decimal(5,2) DEFAULT 0",
					"aggiungo gestione rivalsa");
		}
		executeSql(7,
				"ALTER TABLE `clie_forn` ADD COLUMN `luogoNascita` varchar(100)",
				"aggiungo luogo di nascita cliente");
		executeSql(8,
				"ALTER TABLE `clie_forn` ADD COLUMN `dataNascita` date",
				"aggiungo data di nascita cliente");
		executeSql(
				9,
				"CREATE TABLE `certificati` (id int NOT NULL auto_increment, cliente int NOT NULL, anno int NOT NULL, PRIMARY KEY  (`id`))",
				"aggiungo certificati");
		executeSql(11,
				"ALTER TABLE `certificati` MODIFY COLUMN `id` INT(11) NOT NULL;",
				"cambio autoinc certificati");
		// Steps 12 and 13 add the same rivalsa columns as 5 and 6, under new ids, only if they are
		// still missing.
		if (!dbu.existColumn(Db.getConn(), "test_fatt",
						"rivalsaInpsPerc")) {
			executeSql(12,
					"ALTER TABLE `test_fatt` ADD COLUMN `rivalsaInpsPerc` decimal(5,2) DEFAULT 0",
					"aggiungo gestione rivalsa");
		}

		if (!dbu.existColumn(Db.getConn(), "test_fatt",
						"rivalsaInpsTesto")) {
			executeSql(13,
					"ALTER TABLE `test_fatt` ADD COLUMN `rivalsaInpsTesto` varchar(100) DEFAULT ''",
					"aggiungo gestione rivalsa");
		}
		executeSql(
				14,
				"insert into tipi_ritenuta (descrizione, percentuale) values ('RITENUTA 20% art.25 dpr 600/73', 20)",
				"aggiungo ritenuta 20");

		// The target table comes from the detection at the start, so the same step alters either
		// received-invoice layout.
		executeSql(15, "ALTER TABLE " + testate_ricevute	+ " ADD COLUMN ritenuta int NULL", "ritenute fatt acquisto");
		executeSql(18, "ALTER TABLE " + testate_ricevute	+ " ADD COLUMN rivalsaInpsPerc decimal(5,2) DEFAULT 0","ritenute fatt acquisto");
		executeSql(19, "ALTER TABLE " + testate_ricevute	+ " ADD COLUMN rivalsaInpsTesto varchar(100) DEFAULT ''","ritenute fatt acquisto");

		// INSERT IGNORE makes MySQL skip a row that collides with a unique key instead of failing,
		// so the step still succeeds and gets logged.
		executeSql(22,"insert ignore into codici_iva set descrizione = 'Non Imponibile art.1 comma 100 finanz. 2008', descrizione_breve = 'Non Imponibile', percentuale = (0.00), codice = 'MIN';","codice iva MIN");
		
		// The log entry is written only if rigeneraRitenute returns normally; per-row errors are
		// caught inside it, so mainly a failure to read the header list keeps id 23 unlogged.
		try {
			int id = 23;
			if (!checkLog(id)) {
				rigeneraRitenute();
				writeLog(id, "ritenute rigenerate");
				System.out.println("ZalviRen fine rigenerazione ritenute");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		executeSql(
				24,
				"CREATE TABLE `certificati_acq` (id int NOT NULL auto_increment, fornitore int NOT NULL, anno int NOT NULL, PRIMARY KEY  (`id`))",
				"aggiungo certificati acq");
		executeSql(25,
				"ALTER TABLE `certificati_acq` MODIFY COLUMN `id` INT(11) NOT NULL;",
				"cambio autoinc certificati acq");

		// Guarded by column checks so that ids 26 to 28 are not attempted when the columns were
		// already created some other way.
		if (!dbu.existColumn(Db.getConn(), testate_ricevute, "totale_ritenuta")) 
		{ executeSql(26,"alter table " + testate_ricevute + " add column totale_ritenuta decimal(15,5)", "Aggiungo totale_ritenuta"); }
		if (!dbu.existColumn(Db.getConn(), testate_ricevute, "totale_da_pagare")) 
		{ executeSql(27,"alter table  " + testate_ricevute + " add column totale_da_pagare decimal(15,5)", "Aggiungo totale_ritenuta"); }
		if (!dbu.existColumn(Db.getConn(), testate_ricevute, "totaleRivalsa")) 
		{ executeSql(28,"ALTER TABLE  " + testate_ricevute + " ADD COLUMN totaleRivalsa decimal(15,5) DEFAULT 0", "Aggiungo Rivalsa"); }

		try {

			// Placed after steps 26 to 28 so that totale_ritenuta, totale_da_pagare and
			// totaleRivalsa exist when the regeneration writes them.
			int id = 29;
			if (!checkLog(id)) {

				rigeneraRitenute();

				writeLog(id, "ritenute rigenerate");

				System.out.println("ZalviRen fine rigenerazione ritenute");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		// Steps 31 to 35 are unguarded; when the column already exists the ALTER fails, executeSql
		// returns false without logging, and the step is tried again on the next start.
		if (!dbu.existColumn(Db.getConn(), testate_ricevute, "ritenuta")) executeSql(30, "ALTER TABLE " + testate_ricevute	+ " ADD COLUMN ritenuta int NULL", "ritenute fatt acquisto");
		executeSql(31, "ALTER TABLE " + testate_ricevute	+ " ADD COLUMN rivalsaInpsPerc decimal(5,2) DEFAULT 0","ritenute fatt acquisto");
		executeSql(32, "ALTER TABLE " + testate_ricevute	+ " ADD COLUMN rivalsaInpsTesto varchar(100) DEFAULT ''","ritenute fatt acquisto");
		executeSql(33,"alter table " + testate_ricevute + " add column totale_ritenuta decimal(15,5)", "Aggiungo totale_ritenuta");
		executeSql(34,"alter table " + testate_ricevute + " add column totale_da_pagare decimal(15,5)", "Aggiungo totale_ritenuta");
		executeSql(35,"ALTER TABLE " + testate_ricevute + " ADD COLUMN totaleRivalsa decimal(15,5) DEFAULT 0", "Aggiungo Rivalsa");
		// Drops the single-column key and makes id, cliente and anno together the primary key.
		executeSql(36,"ALTER TABLE certificati  DROP PRIMARY KEY,  ADD PRIMARY KEY (id, cliente, anno)","pk certificati");
		executeSql(37,"ALTER TABLE certificati_acq  DROP PRIMARY KEY,  ADD PRIMARY KEY (id, fornitore, anno)","pk certificati acq");
		executeSql(38,"CREATE TABLE tipi_rivalsa (id int NOT NULL auto_increment, descrizione VARCHAR(255), percentuale DECIMAL(5,2), massimale DECIMAL(10,2), PRIMARY KEY  (`id`))","aggiungo tabella gestione rivalse");
		// The tab characters are only whitespace inside the CREATE statement.
		executeSql(39,"CREATE TABLE `dati_azienda_ritenute` ("
				+ "\t`id_azienda` INT(10) NOT NULL,"
				+ "\t`nome` VARCHAR(150) NULL,"
				+ "\t`indirizzo` VARCHAR(250) NULL,"
				+ "\t`cap` VARCHAR(10) NULL,"
				+ "\t`localita` VARCHAR(100) NULL,"
				+ "\t`provincia` VARCHAR(100) NULL,"
				+ "\t`nato_a` VARCHAR(200) NULL,"
				+ "\t`nato_il` VARCHAR(20) NULL,"
				+ "\tPRIMARY KEY (`id_azienda`)"
				+ ")","nuova tab dati per ritenute");
		
		executeSql(40,"ALTER TABLE righ_fatt ADD COLUMN flag_rivalsa char(1) DEFAULT 'S'","flag_rivalsa");
		executeSql(41,"ALTER TABLE righ_fatt" + nome_ricevute + " ADD COLUMN flag_rivalsa char(1) DEFAULT 'S'","flag_rivalsa");
		executeSql(42,"ALTER TABLE righ_ddt ADD COLUMN flag_rivalsa char(1) DEFAULT 'S'","flag_rivalsa");
		executeSql(43,"ALTER TABLE righ_ddt_acquisto ADD COLUMN flag_rivalsa char(1) DEFAULT 'S'","flag_rivalsa");
		executeSql(44,"ALTER TABLE righ_ordi ADD COLUMN flag_rivalsa char(1) DEFAULT 'S'","flag_rivalsa");
		executeSql(45,"ALTER TABLE righ_ordi_acquisto ADD COLUMN flag_rivalsa char(1) DEFAULT 'S'","flag_rivalsa");
		
		executeSql(46, "ALTER TABLE test_fatt ADD COLUMN rivalsa int NULL", "rivalsa fatture vendita");
		executeSql(47, "ALTER TABLE " + testate_ricevute + " ADD COLUMN rivalsa int NULL", "rivalsa fatture acquisto");
				
		// Runs after step 39 has created the table, seeding the row for company id 1.
		executeSql(48,"insert into dati_azienda_ritenute (id_azienda) values (1)","nuova tab dati per ritenute");		
		
		executeSql(49,"ALTER TABLE righ_fatt" + nome_ricevute + " ADD COLUMN flag_rivalsa char(1) DEFAULT 'S'","flag_rivalsa 2");
		executeSql(50, "ALTER TABLE " + testate_ricevute + " ADD COLUMN rivalsa int NULL", "rivalsa fatture acquisto 2");
		// Widens the percentages from DECIMAL(5,2) to DECIMAL(6,3), e.g. a value of 4.125 fits
		// only after this change.
		executeSql(51,"ALTER TABLE `tipi_rivalsa` CHANGE COLUMN `percentuale` `percentuale` DECIMAL(6,3) NULL DEFAULT NULL","3 cifre decimali su rivalsa e ritenuta");
		executeSql(52,"ALTER TABLE `tipi_ritenuta` CHANGE COLUMN `percentuale` `percentuale` DECIMAL(6,3) NULL DEFAULT NULL","3 cifre decimali su rivalsa e ritenuta");
		executeSql(53,"ALTER TABLE `test_fatt` CHANGE COLUMN `rivalsaInpsPerc` `rivalsaInpsPerc` DECIMAL(6,3) NULL DEFAULT NULL","3 cifre decimali su rivalsa e ritenuta");
		executeSql(54,"ALTER TABLE `" + testate_ricevute + "` CHANGE COLUMN `rivalsaInpsPerc` `rivalsaInpsPerc` DECIMAL(6,3) NULL DEFAULT NULL","3 cifre decimali su rivalsa e ritenuta");

		executeSql(55,"ALTER TABLE `test_fatt` ADD COLUMN `totale_imponibile_ritenuta` DECIMAL(15,5) NULL", "campo per impobiile ritenuta");
		executeSql(56,"ALTER TABLE `" + testate_ricevute + "` ADD COLUMN `totale_imponibile_ritenuta` DECIMAL(15,5) NULL", "campo per impobiile ritenuta");
		executeSql(57,"ALTER TABLE `test_fatt` ADD COLUMN `percentuale_ritenuta` DECIMAL(6,3) NULL", "campo per percentuale ritenuta");
		executeSql(58,"ALTER TABLE `" + testate_ricevute + "` ADD COLUMN `percentuale_ritenuta` DECIMAL(6,3) NULL", "campo per percentuale ritenuta");
		// Copies the percentage of the linked withholding type into each invoice header; headers
		// whose ritenuta matches no tipi_ritenuta id are left unchanged.
		executeSql(59,"UPDATE test_fatt t JOIN tipi_ritenuta tr on t.ritenuta = tr.id SET t.percentuale_ritenuta = tr.percentuale", "campo per percentuale ritenuta");
		executeSql(60,"UPDATE " + testate_ricevute + " t JOIN tipi_ritenuta tr on t.ritenuta = tr.id SET t.percentuale_ritenuta = tr.percentuale", "campo per percentuale ritenuta");
		// Same updates as 59 and 60 under new ids, so each database applies them once more.
		executeSql(61,"UPDATE test_fatt t JOIN tipi_ritenuta tr on t.ritenuta = tr.id SET t.percentuale_ritenuta = tr.percentuale", "campo per percentuale ritenuta");
		executeSql(62,"UPDATE " + testate_ricevute + " t JOIN tipi_ritenuta tr on t.ritenuta = tr.id SET t.percentuale_ritenuta = tr.percentuale", "campo per percentuale ritenuta");

		executeSql(63,"ALTER TABLE righ_fatt ADD COLUMN flag_anticipazioni CHAR(1) NULL DEFAULT NULL","campo per anticipazioni");
		executeSql(64,"ALTER TABLE righ_fatt" + nome_ricevute + " ADD COLUMN flag_anticipazioni CHAR(1) NULL DEFAULT NULL","campo per anticipazioni");
		
		// Each flag becomes 'S' or 'N' from the pluginRitenute ini section, defaulting to 'N';
		// with sottrai_rivalsa true and the other false the SQL sets sottrai_rivalsa = 'S',
		// totale_fattura_in_elenco = 'N'. The UPDATE has no WHERE, so it writes every row of
		// dati_azienda.
		String sql = "update dati_azienda set sottrai_rivalsa = '" + (main.fileIni.getValueBoolean("pluginRitenute", "sottrai_rivalsa", false) ? "S" : "N") + "', totale_fattura_in_elenco = '" + (main.fileIni.getValueBoolean("pluginRitenute", "totale_fatture_in_elenco", false) ? "S" : "N") + "'";
		String desc = "correzioni def sottrai rivalsa e totale fattura in elenco";
		Integer id = 65;
		// Step 65 is run by hand rather than through executeSql, so it is logged on success but
		// not counted in eseguiti.
		if (!checkLog(id)) {
			if (!Db.executeSql(sql)) {
				System.out.println("error in DbChanges sql=" + sql);
			} else {
				writeLog(id, desc);
				System.out.println("ok DbChanges sql=" + sql);
			}
		}

		executeSql(66,"ALTER TABLE `tipi_ritenuta` ADD COLUMN `dg_dr_tipo_ritenuta` VARCHAR(4) NULL DEFAULT NULL, ADD COLUMN `dg_dr_causale_pagamento` CHAR(2) NULL DEFAULT NULL","campi fe");
		executeSql(67,"ALTER TABLE `tipi_rivalsa` ADD COLUMN `dg_dcp_tipo_cassa` VARCHAR(4) NULL DEFAULT NULL","campi fe");
		executeSql(68,"ALTER TABLE `tipi_ritenuta` ADD COLUMN `percentuale_xml` decimal(5,2) NULL DEFAULT NULL","campi fe");

		// Any counted step run during this call triggers the restart notice; a start where
		// everything was already logged shows nothing.
		if (eseguiti > 0) {
			SwingUtils.showInfoMessage(main.getPadreFrame(), "Sono state effettuati dei cambiamenti alla struttura del database dal plugin Ritenute\nDevi riavviare Invoicex");
		}

		System.out.println("fine modifiche ritenute");
	}

	/**
	 * controlla se log è stato eseguito
	 */
	private static boolean checkLog(int id) {
		// Returns true only when a log row with this id exists; any exception returns false, which
		// makes callers attempt the step again.
		try {

			String sql = "select * from log_ritenute where id = " + id;
			if (!DbUtils.containRows(Db.getConn(), sql)) {
				return false;
			}

			return true;

		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	/**
	 * scrive log di azione eseguita
	 */
	private static boolean writeLog(int id, String desc) 
	{
		try 
		{
			// Db.pc formats the description as a VARCHAR literal; the data column is not listed,
			// so its value is left to the database. The result of executeSql is not checked, so
			// true is returned whenever no exception is thrown.
			Db.executeSql("insert into log_ritenute (id,descr) values ("
								+ (id) + "," + Db.pc(desc, "VARCHAR") + ")");
			return true;

		} catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}
	
	/**
	 * esegue sql controllando: id log -> sql -> write log
	 */
	private static boolean executeSql(int id, String sql, String desc) {
		// Returns true both when the step was already logged and when it has just succeeded; a
		// failure returns false and leaves the id unlogged, so the step is retried on the next
		// run.
		if (!checkLog(id)) {
			if (!Db.executeSql(sql)) {
				System.out.println("error in DbChanges id=" + id);
				System.out.println("error in DbChanges sql=" + sql);
				return false;
			} else {
				writeLog(id, desc);
				System.out.println("ok DbChanges id=" + id);
				System.out.println("ok DbChanges sql=" + sql);
				eseguiti ++;
				return true;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * esegue sql controllando: id log -> sql -> write log
	 */
	private static boolean executeSql(int id, Vector sql, String desc) {
		boolean ok = true;
		if (!checkLog(id)) {
			// Statements run in order and stop at the first failure; statements that already ran
			// stay applied even though the id is not logged.
			for (int i = 0; i < sql.size(); i++) {
				if (!Db.executeSql(String.valueOf(sql.get(i)))) {
					ok = false;
					break;
				}
			}
			// The id is logged only when every statement succeeded; unlike the single-statement
			// overload, this path does not increment eseguiti.
			if (ok) {
				writeLog(id, desc);
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	private static void rigeneraRitenute() throws Exception {

		System.out.println("ZalviRen inizio rigenerazione ritenute");

		// Reads every received-invoice header, ordered by serie, anno and numero, with the fields
		// needed to reload and recompute each document.
		ArrayList<Map> list = DbUtils.getListMap(Db.getConn(), "select id, serie, numero, anno, ritenuta, rivalsaInpsPerc from " + testate_ricevute + " order by serie, anno, numero");

		for (Map row : list) {

			// Each row has its own try block, so one document that fails to load or update is
			// printed and skipped while the rest continue.
			try {

				System.out.println("row = " + row);

				Documento doc = new Documento();
				// Loads the document by numero, serie and anno as a received invoice, then sets
				// the ritenuta and rivalsa percentage from the header row before calcolaTotali
				// computes the totals.
				doc.load(Db.INSTANCE, CastUtils.toInteger0(row.get("numero")), CastUtils.toString(row.get("serie")), CastUtils.toInteger0(row.get("anno")), Db.TIPO_DOCUMENTO_FATTURA_RICEVUTA);
				doc.setRitenuta(CastUtils.toInteger0(row.get("ritenuta")));
				doc.setRivalsa_inps_perc(PluginCastUtils.toDouble(row.get("rivalsaInpsPerc")));
				doc.calcolaTotali();

				System.out.println("doc.getTotaleRitenuta = " + doc.getTotale_ritenuta());

				HashMap update = new HashMap();
				update.put("totale_ritenuta", doc.getTotale_ritenuta());
				update.put("totale_da_pagare", doc.getTotale_da_pagare());
				update.put("totaleRivalsa", doc.getTotale_rivalsa());

				// The computed totals are written back to the header row with the same id, with
				// the SET clause built from the map's three column names.
				String sqlupdate = "update " + testate_ricevute + " set " + DbUtils.prepareSqlFromMap(update) + " where id = " + row.get("id");
				DbUtils.tryExecQuery(Db.getConn(), sqlupdate);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
