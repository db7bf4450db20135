/*
 * On every key release in a sale invoice form, fires a new application event of type 7 with that
 * form as its source, then recalculates the form's totals. The form comes from the event captured
 * at construction, not from the key event.
 */
package zalviren;

import gestioneFatture.InvoicexEvent;
import gestioneFatture.frmTestFatt;
import gestioneFatture.main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class FattKeyListener implements KeyListener {
private final InvoicexEvent event;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

FattKeyListener(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi, InvoicexEvent event) {
    this.outer = aggiungiCampi;
    this.event = event;
}

public void keyTyped(KeyEvent ke) {
}

public void keyPressed(KeyEvent ke) {
}

public void keyReleased(KeyEvent ke) {
    frmTestFatt frm = (frmTestFatt) event.getSource();

    try {
        InvoicexEvent event = new InvoicexEvent(frm);
        event.type = 7;
        main.events.fireInvoicexEvent(event);
        
    } catch (Exception err) {
        err.printStackTrace();

    }
    
    // Reached even if firing the event throws, so totals are always refreshed.
    frm.ricalcolaTotali();
}
}
