/*
 * Watches the description text of a multi-line row form. Whenever that text is inserted, removed
 * or changed, it unticks the ritenuta and rivalsa check boxes if the description contains "bollo"
 * in any letter case. The boxes are only cleared: removing the word later does not tick them
 * again.
 */
package zalviren;

import gestioneFatture.frmNuovRigaDescrizioneMultiRigaNew;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import tnxbeans.tnxCheckBox;

class BolloDocumentListener implements DocumentListener {
private final frmNuovRigaDescrizioneMultiRigaNew form;
private final tnxCheckBox checkRitenuta;
private final tnxCheckBox checkRivalsa;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

BolloDocumentListener(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi,
        frmNuovRigaDescrizioneMultiRigaNew form, tnxCheckBox checkRitenuta, tnxCheckBox checkRivalsa) {
    this.outer = aggiungiCampi;
    this.form = form;
    this.checkRitenuta = checkRitenuta;
    this.checkRivalsa = checkRivalsa;
}

public void insertUpdate(DocumentEvent e) {
    controlloTogliereSpunta();
}

public void removeUpdate(DocumentEvent e) {
    controlloTogliereSpunta();
}

public void changedUpdate(DocumentEvent e) {
    controlloTogliereSpunta();
}

private void controlloTogliereSpunta() {
    // Lower-casing before indexOf makes the match case-insensitive, and any position counts,
    // including inside a longer word.
    if (form.texDescrizione.getText().toLowerCase().indexOf("bollo") >= 0) {
        checkRitenuta.setSelected(false);
        checkRivalsa.setSelected(false);
    }
}
}
