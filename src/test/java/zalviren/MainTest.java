/*
 * Drives the plug-in the way the host does. A single class-wide setup starts it, waits for its
 * thread and seeds rivalsa and ritenuta data. Each test then opens new windows through apri, which
 * fires the frame-open event, and checks the resulting panels, combos, checkboxes and events. A
 * recording listener, registered after the plug-in's, collects every event type.
 */
package zalviren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gestioneFatture.Db;
import gestioneFatture.GenericFrmTest;
import gestioneFatture.InvoicexEvent;
import gestioneFatture.InvoicexEventListener;
import gestioneFatture.frmNuovRigaDescrizioneMultiRigaNew;
import gestioneFatture.frmTestDocu;
import gestioneFatture.frmTestFatt;
import gestioneFatture.frmTestFattAcquisto;
import gestioneFatture.frmTestOrdine;
import gestioneFatture.main;
import it.tnx.invoicex.gui.JInternalFrameClientiFornitori;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tnxbeans.tnxCheckBox;

/** Il plug-in avviato come fa il programma, e le finestre che il programma apre. */
public class MainTest {

	static Main plugin;
	/**
	 * Types of every event fired after setup, in firing order; cleared before each test.
	 */
	static final List<Integer> eventi = new ArrayList<Integer>();

	@BeforeClass
	public static void avvia() throws Exception {
		Prova.schemaNuovo();
		// Resets DbChanges so the plug-in's update runs in full on the new schema.
		Prova.riavvio();
		// Cleared so the plug-in's listener becomes the first one, which the startup test checks
		// at index 0.
		main.events.ascoltatori.clear();
		plugin = new Main();
		plugin.start();
		// Waits up to a minute for the update and the listener registration. The rivalsa rows
		// below need the table that the update creates.
		plugin.startThread.join(60000);
		Db.executeSql("insert into tipi_rivalsa (id, descrizione, percentuale, dg_dcp_tipo_cassa) values (1, 'INPS 4%', 4, 'TC22'), (2, 'Cassa 12,345%', 12.345, null)");
		// Only the 20% type gets a tipo and a causale, so choosing the 4% type leaves those combos
		// unselected.
		Db.executeSql("update tipi_ritenuta set dg_dr_tipo_ritenuta = 'RT01', dg_dr_causale_pagamento = 'A' where percentuale = 20");
		main.events.addInvoicexEventListener(new InvoicexEventListener() {
			public void event(InvoicexEvent evt) {
				eventi.add(evt.type);
			}
		});
	}

	@Before
	public void impostazioni() {
		// A 2018 build makes the purchase window obey loading; the test for older builds lowers
		// it. personal "anticipazioni" keeps the third row checkbox visible.
		main.build = "20180101";
		main.personal = "anticipazioni";
		eventi.clear();
	}

	/** Il programma apre la finestra e lo annuncia; si aspetta che il plug-in l'abbia completata. */
	static <T> T apri(T finestra) throws Exception {
		InvoicexEvent evt = new InvoicexEvent(finestra);
		evt.type = InvoicexEvent.TYPE_FRAME_OPENED;
		main.events.fireInvoicexEvent(evt);
		// Two drains: the first runs the task queued by the plug-in's listener, and the second
		// runs any task that task queued in turn, as for the customer/supplier window.
		codaSwingEseguita();
		codaSwingEseguita();
		// Then waits for the row window's checking thread, found by the name Main gives it.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("zalviren check riga")) {
				t.join(5000);
			}
		}
		return finestra;
	}

	static void codaSwingEseguita() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static JPanelRitFatt pannello(GenericFrmTest frm) {
		// Requires exactly one child, so a second panel added by a repeated event fails here.
		assertEquals(1, frm.jPanel4.getComponentCount());
		return (JPanelRitFatt) frm.jPanel4.getComponent(0);
	}

	static String voci(JComboBox combo) {
		String voci = "";
		for (int i = 0; i < combo.getItemCount(); i++) {
			voci += combo.getItemAt(i) + "|";
		}
		return voci;
	}

	static void seleziona(JComboBox combo, String voce) {
		// setSelectedItem notifies the combo's listeners before it returns, so each assertion
		// after it sees their reaction.
		combo.setSelectedItem(voce);
	}

	/**
	 * Same order as the checkboxes Main adds: ritenuta, rivalsa, anticipazioni.
	 */
	static final String[] CASELLE = { "flag_ritenuta", "flag_rivalsa", "flag_anticipazioni" };

	static boolean[] caselleVisibili(frmNuovRigaDescrizioneMultiRigaNew riga) {
		boolean[] visibili = new boolean[3];
		for (int i = 0; i < 3; i++) {
			visibili[i] = Main.getCompByName(riga.panPlugin, CASELLE[i]).isVisible();
		}
		return visibili;
	}

	static boolean[] rigaDa(Object from) throws Exception {
		frmNuovRigaDescrizioneMultiRigaNew riga = new frmNuovRigaDescrizioneMultiRigaNew();
		// from is set before apri, because which checkboxes are visible depends on the window that
		// opened the row.
		riga.from = from;
		return caselleVisibili(apri(riga));
	}

	static final String RITENUTE = "RITENUTA 20% art.25 dpr 600/73|RITENUTA 4% EX. ART. 25 TER, DPR 600/73|";

	@Test
	public void avvioAggiornaIlDatabaseEAscoltaIlProgramma() throws Exception {
		assertFalse(plugin.startThread.isAlive());
		assertEquals(1, Prova.numero("select count(*) from log_ritenute where id = 68"), 0);
		assertTrue(main.events.ascoltatori.get(0) instanceof Main.StartThread.AperturaFinestreListener);
	}

	@Test
	public void fatturaDiVenditaApertaMostraIlPannello() throws Exception {
		JPanelRitFatt pan = pannello(apri(new frmTestFatt()));

		assertEquals("<nessuna ritenuta>|" + RITENUTE, voci(pan.comRitenuta));
		// Cassa comes before INPS although its id is 2, so the list is not in id order.
		assertEquals("<nessuna rivalsa>|Cassa 12,345%|INPS 4%|", voci(pan.comRivalsa));
	}

	@Test
	public void rivalsaSceltaInVendita() throws Exception {
		frmTestFatt frm = apri(new frmTestFatt());
		JPanelRitFatt pan = pannello(frm);

		seleziona(pan.comRivalsa, "INPS 4%");
		assertEquals("4", pan.texRivalsaPerc.getText());
		assertEquals("TC22", frm.dg_dcp_tipo_cassa.getSelectedKey());
		assertTrue(frm.ricalcoli > 0);

		seleziona(pan.comRivalsa, "Cassa 12,345%");
		// Compared through formatPerc rather than a literal, because DecimalFormat uses the
		// default locale's separator: under an Italian locale 12.345 shows as 12,345.
		assertEquals(plugin.formatPerc.format(12.345), pan.texRivalsaPerc.getText());
		assertNull(frm.dg_dcp_tipo_cassa.getSelectedKey());

		seleziona(pan.comRivalsa, "<nessuna rivalsa>");
		assertEquals("", pan.texRivalsaPerc.getText());
	}

	@Test
	public void ritenutaSceltaInVendita() throws Exception {
		frmTestFatt frm = apri(new frmTestFatt());
		JPanelRitFatt pan = pannello(frm);
		Color colore = frm.dg_dr_tipo_ritenuta.getForeground();

		seleziona(pan.comRitenuta, "RITENUTA 20% art.25 dpr 600/73");
		assertEquals(1, frm.ricalcoli);
		assertEquals("RT01", frm.dg_dr_tipo_ritenuta.getSelectedKey());
		assertEquals("A", frm.dg_dr_causale_pagamento.getSelectedKey());
		// rosso che sfuma verso il colore proprio
		Color sfumato = frm.dg_dr_tipo_ritenuta.getForeground();
		// Checked right after the selection, while the fade back to the original colour is still
		// close to red.
		assertTrue(sfumato.getRed() > sfumato.getGreen() + 50);

		seleziona(pan.comRitenuta, "RITENUTA 4% EX. ART. 25 TER, DPR 600/73");
		assertEquals(-1, frm.dg_dr_tipo_ritenuta.getSelectedIndex());
		assertEquals(-1, frm.dg_dr_causale_pagamento.getSelectedIndex());
		// Longer than the fade's 20 steps of 50 ms, so the component's own colour is back.
		Thread.sleep(1500);
		assertEquals(colore, frm.dg_dr_tipo_ritenuta.getForeground());
	}

	@Test
	public void percentualeDigitataLanciaLEvento() throws Exception {
		GenericFrmTest[] finestre = { apri(new frmTestFatt()), apri(new frmTestFattAcquisto()) };
		for (GenericFrmTest frm : finestre) {
			eventi.clear();
			JPanelRitFatt pan = pannello(frm);
			KeyEvent tasto = new KeyEvent(pan.texRivalsaPerc, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5');
			for (KeyListener l : pan.texRivalsaPerc.getKeyListeners()) {
				l.keyReleased(tasto);
			}
			// 7 for the sales window and 13 for the purchase one; the plug-in fires both types
			// itself.
			int tipo = frm instanceof frmTestFatt ? 7 : 13;
			// dal pannello e dal listener che Main aggiunge
			assertEquals("[" + tipo + ", " + tipo + "]", eventi.toString());
			assertEquals(2, frm.ricalcoli);
		}
		// il plug-in non risponde ai propri eventi: nessun secondo pannello
		codaSwingEseguita();
		// The queue is drained first, so any reaction to those events would show here as a second
		// panel.
		pannello(finestre[0]);
		pannello(finestre[1]);
	}

	@Test
	public void fatturaDiAcquistoSenzaCampiFeEInCaricamento() throws Exception {
		frmTestFattAcquisto frm = apri(new frmTestFattAcquisto());
		JPanelRitFatt pan = pannello(frm);
		assertEquals("<nessuna ritenuta>|" + RITENUTE, voci(pan.comRitenuta));

		seleziona(pan.comRivalsa, "INPS 4%");
		assertEquals("4", pan.texRivalsaPerc.getText());
		seleziona(pan.comRitenuta, "RITENUTA 4% EX. ART. 25 TER, DPR 600/73");
		int ricalcoli = frm.ricalcoli;

		// build recenti: conta loading
		frm.loading = true;
		// While loading is set, choosing no rivalsa leaves the old percentage and triggers no
		// recalculation.
		seleziona(pan.comRivalsa, "<nessuna rivalsa>");
		assertEquals("4", pan.texRivalsaPerc.getText());
		assertEquals(ricalcoli, frm.ricalcoli);

		// build vecchie: conta in_apertura
		main.build = "20170531";
		// With an older build, loading is ignored and in_apertura is the flag that blocks.
		seleziona(pan.comRivalsa, "INPS 4%");
		assertEquals("4", pan.texRivalsaPerc.getText());
		assertTrue(frm.ricalcoli > ricalcoli);
		frm.loading = false;
		frm.in_apertura = true;
		ricalcoli = frm.ricalcoli;
		seleziona(pan.comRivalsa, "<nessuna rivalsa>");
		assertEquals("4", pan.texRivalsaPerc.getText());
		assertEquals(ricalcoli, frm.ricalcoli);
	}

	@Test
	public void caselleDellaRigaSecondoChiLaApre() throws Exception {
		boolean[] nascoste = { false, false, false };
		// Rows opened from generic documents or from orders show none of the checkboxes.
		assertArrayEquals(nascoste, rigaDa(new frmTestDocu()));
		assertArrayEquals(nascoste, rigaDa(new frmTestOrdine()));

		frmTestFatt vendita = apri(new frmTestFatt());
		assertArrayEquals(nascoste, rigaDa(vendita));
		pannello(vendita).texRivalsaPerc.setText("4");
		// A rivalsa percentage on the invoice makes all three appear; an empty personal hides only
		// anticipazioni.
		assertArrayEquals(new boolean[] { true, true, true }, rigaDa(vendita));
		main.personal = "";
		assertArrayEquals(new boolean[] { true, true, false }, rigaDa(vendita));
	}

	@Test
	public void caselleDellaRigaDaFatturaDiAcquisto() throws Exception {
		frmTestFattAcquisto acquisto = apri(new frmTestFattAcquisto());
		assertArrayEquals(new boolean[] { false, false, false }, rigaDa(acquisto));

		seleziona(pannello(acquisto).comRitenuta, "RITENUTA 20% art.25 dpr 600/73");
		// On a purchase invoice, choosing a ritenuta is enough to show all three.
		assertArrayEquals(new boolean[] { true, true, true }, rigaDa(acquisto));
	}

	@Test
	public void bolloTogliLaSpunta() throws Exception {
		frmNuovRigaDescrizioneMultiRigaNew riga = new frmNuovRigaDescrizioneMultiRigaNew();
		apri(riga);
		tnxCheckBox[] caselle = new tnxCheckBox[3];
		for (int i = 0; i < 3; i++) {
			caselle[i] = (tnxCheckBox) Main.getCompByName(riga.panPlugin, CASELLE[i]);
			assertEquals(CASELLE[i], caselle[i].dbNomeCampo);
			caselle[i].setSelected(true);
		}

		riga.texDescrizione.setText("Consulenza");
		assertTrue(caselle[0].isSelected());
		// Text containing BOLLO clears ritenuta and rivalsa but not anticipazioni; an ordinary
		// description leaves them ticked.
		riga.texDescrizione.setText("Marca da BOLLO");
		assertFalse(caselle[0].isSelected());
		assertFalse(caselle[1].isSelected());
		assertTrue(caselle[2].isSelected());
	}

	@Test
	public void anagraficaConLaRitenutaAlPostoDelSegnaposto() throws Exception {
		JInternalFrameClientiFornitori frm = apri(new JInternalFrameClientiFornitori());

		// The placeholder is taken out and the panel sits at index 1 of dati_contabili, with its
		// tnxDbPanel first among the window's linked panels.
		assertNull(frm.segna_posto_contabili_post.getParent());
		JPanelDatiAggClieForn pan = (JPanelDatiAggClieForn) frm.dati_contabili.getComponent(1);
		assertSame(pan.dati, frm.dati.collegati.get(0));
		assertEquals("<nessuna ritenuta>|" + RITENUTE, voci(pan.comRitenuta));
		assertEquals("ritenuta", pan.comRitenuta.dbNomeCampo);
	}
}
