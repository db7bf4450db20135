// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package esempio;

import gestioneFatture.Db;
import gestioneFatture.InvoicexEvent;
import gestioneFatture.frmNuovRigaDescrizioneMultiRigaNew;
import gestioneFatture.frmTestFatt;
import gestioneFatture.frmTestFattAcquisto;
import gestioneFatture.main;
import it.tnx.invoicex.gui.JInternalFrameClientiFornitori;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Stand-in del programma ospite: un breve esempio che fa la parte del programma. Si collega a
 * MariaDB, crea lo schema di base se manca, mostra la finestra principale, crea e avvia il
 * plug-in, poi apre una fattura di vendita, una di acquisto, una riga aperta dalla fattura di
 * vendita e l'anagrafica clienti, annunciando ognuna con l'evento del programma.
 */
public class Esempio {

	public static void main(String[] args) throws Exception {
		Db.getConn();
		Db.creaSchemaBase();
		JDesktopPane desktop = new JDesktopPane();
		SwingUtilities.invokeAndWait(() -> {
			main.padre_frame = new JFrame("Fatture (stand-in del programma ospite)");
			main.padre_frame.setContentPane(desktop);
			main.padre_frame.setSize(900, 560);
			main.padre_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			main.padre_frame.setVisible(true);
		});

		new zalviren.Main().start();
		while (main.events.ascoltatori.isEmpty()) {
			Thread.sleep(100);
		}
		// una rivalsa di esempio, se la tabella creata dal plug-in e' vuota
		Db.executeSql("insert into tipi_rivalsa (descrizione, percentuale, dg_dcp_tipo_cassa) select 'INPS 4%', 4, 'TC22' from dual"
				+ " where not exists (select * from tipi_rivalsa)");

		frmTestFatt vendita = new frmTestFatt();
		apri(desktop, vendita, 0, 0);
		apri(desktop, new frmTestFattAcquisto(), 440, 0);
		frmNuovRigaDescrizioneMultiRigaNew riga = new frmNuovRigaDescrizioneMultiRigaNew();
		riga.from = vendita;
		apri(desktop, riga, 0, 310);
		apri(desktop, new JInternalFrameClientiFornitori(), 440, 310);
	}

	static void apri(JDesktopPane desktop, JInternalFrame frm, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frm.setLocation(x, y);
			desktop.add(frm);
			frm.setVisible(true);
			InvoicexEvent evt = new InvoicexEvent(frm);
			evt.type = InvoicexEvent.TYPE_FRAME_OPENED;
			try {
				main.events.fireInvoicexEvent(evt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
}
