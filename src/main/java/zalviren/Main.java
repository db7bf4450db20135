/*
 * A host call to start() hands the work to a named thread and returns at once. That thread
 * registers the window listener only after the database update, so the combos added later can read
 * the tables the update creates. Each frame-open event is moved to the Swing event thread. There
 * the window's class name decides what is added: the ritenuta/rivalsa panel and its listeners on
 * sales and purchase invoices; three checkboxes, a description listener and a checking thread on
 * the row window; or a further queued task on the customer/supplier window.
 */
package zalviren;

import gestioneFatture.InvoicexEvent;
import gestioneFatture.InvoicexEventListener;
import gestioneFatture.frmNuovRigaDescrizioneMultiRigaNew;
import gestioneFatture.frmTestFatt;
import gestioneFatture.frmTestFattAcquisto;
import gestioneFatture.main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tnxbeans.tnxCheckBox;

/**
 * Il plug-in ritenute e rivalsa: il programma lo crea e chiama start(). StartThread aggiorna il
 * database e poi ascolta l'apertura delle finestre per aggiungervi i campi del plug-in.
 */
public class Main {

	/**
	 * Fino a tre decimali, senza zeri finali, come in JPanelRitFatt.
	 */
	DecimalFormat formatPerc = new DecimalFormat("0.###");
	/**
	 * Package-visible; tests join on it to wait for the update and the listener registration.
	 */
	StartThread startThread;

	public void start() {
		startThread = new StartThread(this);
		startThread.start();
	}

	/**
	 * Il componente con quel nome a qualsiasi profondita' dentro il contenitore, o null.
	 */
	public static Component getCompByName(Container cont, String nome) {
		// The search is depth-first in component order and tests each component before its
		// children, so the first match wins. nome must not be null, while components without a
		// name are simply skipped.
		for (Component comp : cont.getComponents()) {
			if (nome.equals(comp.getName())) {
				return comp;
			}
			if (comp instanceof Container) {
				Component trovato = getCompByName((Container) comp, nome);
				if (trovato != null) {
					return trovato;
				}
			}
		}
		return null;
	}

	/**
	 * L'icona zalviren/nome.png scalata; null se non si puo' leggere.
	 */
	public static ImageIcon mygetIcon(String nome, float scala) {
		try {
			// A missing resource or an unreadable image ends in the catch below. Math.max keeps
			// each side at least 1 pixel: scale 0.01 on a 32×32 image gives round(0.32) = 0, which
			// is raised to 1.
			BufferedImage img = ImageIO.read(Main.class.getResource("/zalviren/" + nome + ".png"));
			int w = Math.max(1, Math.round(img.getWidth() * scala));
			int h = Math.max(1, Math.round(img.getHeight() * scala));
			BufferedImage scalata = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = scalata.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(img, 0, 0, w, h, null);
			g.dispose();
			return new ImageIcon(scalata);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static class StartThread extends Thread {
		final Main plugin;

		StartThread(Main plugin) {
			super("zalviren start");
			this.plugin = plugin;
		}

		public void run() {
			try {
				// A failed update is only printed. The listener is still registered, so windows
				// still receive the fields.
				DbChanges.changes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			main.events.addInvoicexEventListener(new AperturaFinestreListener(this));
		}

		/**
		 * Ascolta gli eventi del programma: solo l'apertura di una finestra, non gli eventi 7 e 13
		 * che il plug-in stesso lancia.
		 */
		static class AperturaFinestreListener implements InvoicexEventListener {
			final StartThread startThread;

			AperturaFinestreListener(StartThread startThread) {
				this.startThread = startThread;
			}

			public void event(InvoicexEvent evt) {
				if (evt.type == InvoicexEvent.TYPE_FRAME_OPENED) {
					// Every other event type is ignored, including the ones the plug-in fires
					// itself. Changes to open windows must happen on the Swing event thread, so
					// the work is queued there.
					SwingUtilities.invokeLater(new AggiungiCampiRunnable(this, evt));
				}
			}

			/**
			 * Aggiunge alla finestra aperta i campi del plug-in, secondo la sua classe.
			 */
			static class AggiungiCampiRunnable implements Runnable {
				final AperturaFinestreListener listener;
				final InvoicexEvent event;

				AggiungiCampiRunnable(AperturaFinestreListener listener, InvoicexEvent event) {
					this.listener = listener;
					this.event = event;
				}

				public void run() {
					// Matching uses the exact class name, so subclasses of these windows get
					// nothing.
					String classe = event.getSource().getClass().getName();
					if (classe.equals("gestioneFatture.frmTestFatt")) {
						JPanelRitFatt pan = aggiungiPannello(((frmTestFatt) event.getSource()).jPanel4);
						pan.comRivalsa.addActionListener(new FattRivalsaActionListener(this, event));
						pan.comRivalsa.addItemListener(new FattRivalsaItemListener(this, event));
						pan.texRivalsaPerc.addKeyListener(new FattKeyListener(this, event));
					} else if (classe.equals("gestioneFatture.frmTestFattAcquisto")) {
						JPanelRitFatt pan = aggiungiPannello(((frmTestFattAcquisto) event.getSource()).jPanel4);
						pan.comRivalsa.addActionListener(new AcquistoRivalsaActionListener(this, event));
						pan.comRivalsa.addItemListener(new AcquistoRivalsaItemListener(this, event));
						pan.texRivalsaPerc.addKeyListener(new AcquistoKeyListener(this, event));
					} else if (classe.equals("gestioneFatture.frmNuovRigaDescrizioneMultiRigaNew")) {
						frmNuovRigaDescrizioneMultiRigaNew form = (frmNuovRigaDescrizioneMultiRigaNew) event.getSource();
						tnxCheckBox checkRitenuta = aggiungiCheck(form, "Ritenuta", "flag_ritenuta");
						tnxCheckBox checkRivalsa = aggiungiCheck(form, "Rivalsa", "flag_rivalsa");
						tnxCheckBox checkAnticipazioni = aggiungiCheck(form, "Anticipazioni", "flag_anticipazioni");
						form.texDescrizione.getDocument().addDocumentListener(new BolloDocumentListener(this, form, checkRitenuta, checkRivalsa));
						// Tests look this thread up by its name and join it.
						new CheckRigaThread(this, "zalviren check riga", form, checkRitenuta, checkRivalsa, checkAnticipazioni).start();
					} else if (classe.equals("it.tnx.invoicex.gui.JInternalFrameClientiFornitori")) {
						// It is queued again rather than run now, so it runs only after the tasks
						// already waiting on the event queue.
						SwingUtilities.invokeLater(new ClientiFornitoriRunnable(this, event));
					}
				}

				private JPanelRitFatt aggiungiPannello(JPanel jPanel4) {
					JPanelRitFatt pan = new JPanelRitFatt();
					// init runs before the panel is attached. revalidate then lays out jPanel4
					// again with its new centre component.
					pan.init();
					jPanel4.add(pan, BorderLayout.CENTER);
					jPanel4.revalidate();
					return pan;
				}

				private tnxCheckBox aggiungiCheck(frmNuovRigaDescrizioneMultiRigaNew form, String testo, String campo) {
					tnxCheckBox check = new tnxCheckBox();
					check.setText(testo);
					check.setName(campo);
					check.setDbNomeCampo(campo);
					form.panPlugin.add(check);
					form.panPlugin.revalidate();
					return check;
				}
			}
		}
	}
}
