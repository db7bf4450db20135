/*
 * Extends a customers-and-suppliers frame with extra fields. It swaps a placeholder in the
 * accounting-data layout for a JPanelDatiAggClieForn, links that panel's data to the frame's own
 * data binding, and fills the panel's ritenuta combo. The frame is the source of the event
 * captured at construction.
 */
package zalviren;

import gestioneFatture.Db;
import gestioneFatture.InvoicexEvent;

import it.tnx.invoicex.gui.JInternalFrameClientiFornitori;

import org.jdesktop.layout.GroupLayout;

class ClientiFornitoriRunnable implements Runnable {
private final InvoicexEvent event;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

ClientiFornitoriRunnable(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi, InvoicexEvent event) {
    this.outer = aggiungiCampi;
    this.event = event;
}

public void run() {
    try {
        // If the frame class cannot be loaded, only a message is printed and nothing is changed.
        Class.forName("it.tnx.invoicex.gui.JInternalFrameClientiFornitori");

        JInternalFrameClientiFornitori frm = (JInternalFrameClientiFornitori) event.getSource();
        
        JPanelDatiAggClieForn pan;

    try {
        
                        GroupLayout lay = (GroupLayout)frm.dati_contabili.getLayout();
                        pan = new JPanelDatiAggClieForn();
                        frm.dati.aggiungiDbPanelCollegato(pan.dati);

                        // The panel takes the placeholder's place in the layout. This needs
                        // dati_contabili to use GroupLayout; otherwise the cast fails and the
                        // exception is printed.
                        lay.replace(frm.segna_posto_contabili_post, pan);

                        // The "<nessuna ritenuta>" entry with key "0" is added before the rows
                        // from tipi_ritenuta, which are sorted by description.
                        pan.comRitenuta.dbAddElement("<nessuna ritenuta>","0");
                        pan.comRitenuta.dbOpenList(Db.conn, "select descrizione, id from tipi_ritenuta order by descrizione", null, false);
        
        
    } catch (Exception nex) {
        nex.printStackTrace();
    }
       
       
        
    } catch (ClassNotFoundException clsnotfounde) {
        System.err.println("class not found clsnotfounde:" + clsnotfounde.getMessage());
    }

}
}
