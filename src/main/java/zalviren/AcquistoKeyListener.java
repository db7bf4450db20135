/*
 * On every key release in a purchase invoice form, fires a new application event of type 13 with
 * that form as its source, then recalculates the form's totals. The form comes from the event
 * captured at construction; the key event's own source is ignored.
 */
package zalviren;

import gestioneFatture.InvoicexEvent;
import gestioneFatture.frmTestFattAcquisto;
import gestioneFatture.main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class AcquistoKeyListener implements KeyListener {
private final InvoicexEvent event;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

AcquistoKeyListener(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi, InvoicexEvent event) {
    this.outer = aggiungiCampi;
    this.event = event;
}

public void keyTyped(KeyEvent ke) {
}

public void keyPressed(KeyEvent ke) {
}

public void keyReleased(KeyEvent ke) {
    frmTestFattAcquisto frm = (frmTestFattAcquisto) event.getSource();
  
    try {
        InvoicexEvent event = new InvoicexEvent(frm);
        event.type = 13;
        main.events.fireInvoicexEvent(event);
        
    } catch (Exception err) {
        err.printStackTrace();

    }
    
    // Runs even if firing the event throws, so totals are refreshed on every key release.
    frm.ricalcolaTotali();
}
}
