/*
 * Runs on its own thread once a row form is opened. It waits at most about three seconds for the
 * form's from field, then hides the ritenuta, rivalsa and anticipazioni boxes that do not fit the
 * originating form. Document and order forms lose all three. Sale and purchase invoice forms lose
 * them only when their ritenuta combo is at index 0 or below and their rivalsa percentage converts
 * to zero. A from that stays null leaves the boxes untouched.
 */
package zalviren;

import gestioneFatture.frmNuovRigaDescrizioneMultiRigaNew;
import gestioneFatture.frmTestFatt;
import gestioneFatture.frmTestFattAcquisto;
import gestioneFatture.main;

import it.tnx.commons.CastUtils;

import tnxbeans.tnxCheckBox;
import tnxbeans.tnxComboField;
import tnxbeans.tnxTextField;

class CheckRigaThreadAlt extends Thread {
private final frmNuovRigaDescrizioneMultiRigaNew form;
private final tnxCheckBox checkRitenuta;
private final tnxCheckBox checkRivalsa;
private final tnxCheckBox checkAnticipazioni;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

CheckRigaThreadAlt(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi, String nome,
        frmNuovRigaDescrizioneMultiRigaNew form, tnxCheckBox checkRitenuta, tnxCheckBox checkRivalsa,
        tnxCheckBox checkAnticipazioni) {
    super(nome);
    this.outer = aggiungiCampi;
    this.form = form;
    this.checkRitenuta = checkRitenuta;
    this.checkRivalsa = checkRivalsa;
    this.checkAnticipazioni = checkAnticipazioni;
}

public void run() {
    try {
        long t1 = System.currentTimeMillis();
        boolean cont = true;

        while (cont) {
            // Checks every 100 ms and exits once from is set or 3000 ms have elapsed since t1, so
            // the thread never waits indefinitely.
            if (form.from != null || (System.currentTimeMillis() - t1) > 3000) {
                cont = false;
            } else {
                sleep(100);
            }
        }

    } catch (Exception ex) {
    }

    // Taken once into a local so all branches see one value. An interrupted sleep is swallowed
    // above and also leads here.
    Object from = form.from;
    if (from != null) {
        // Compares full class names case-insensitively, so subclasses of these forms skip every
        // branch and only the anticipazioni check below affects them.
        if (from.getClass().getName().equalsIgnoreCase("gestioneFatture.frmTestDocu")) {

            checkRitenuta.setVisible(false);
            checkRivalsa.setVisible(false);
            checkAnticipazioni.setVisible(false);

        } else if (from.getClass().getName().equalsIgnoreCase("gestioneFatture.frmTestFatt")) {

            frmTestFatt from_frm = (frmTestFatt) from;

            tnxComboField comRitenuta
                    = (tnxComboField) Main.getCompByName(from_frm.jPanel4, "comRitenuta");
            tnxTextField texRivalsaPerc
                    = (tnxTextField) Main.getCompByName(from_frm.jPanel4, "texRivalsaPerc");

            System.out.println("comRitenuta.getSelectedIndex = " + comRitenuta.getSelectedIndex());
            System.out.println("CastUtils.toInteger0(texRivalsaPerc.getText()) = " + CastUtils.toInteger0(texRivalsaPerc.getText()));

            // Both conditions must hold to hide the boxes. For example, with the ritenuta combo at
            // index 0, a percentage that converts to a non-zero integer keeps all three boxes
            // shown.
            if (comRitenuta.getSelectedIndex() <= 0 && CastUtils.toInteger0(texRivalsaPerc.getText()) == 0) {
                checkRitenuta.setVisible(false);
                checkRivalsa.setVisible(false);
                checkAnticipazioni.setVisible(false);
            }

        } else if (from.getClass().getName().equalsIgnoreCase("gestioneFatture.frmTestOrdine")) {

            checkRitenuta.setVisible(false);
            checkRivalsa.setVisible(false);
            checkAnticipazioni.setVisible(false);

        } else if (from.getClass().getName().equalsIgnoreCase("gestioneFatture.frmTestFattAcquisto")) {

            frmTestFattAcquisto from_frm = (frmTestFattAcquisto) from;

            tnxComboField comRitenuta
                    = (tnxComboField) Main.getCompByName(from_frm.jPanel4, "comRitenuta");
            tnxTextField texRivalsaPerc
                    = (tnxTextField) Main.getCompByName(from_frm.jPanel4, "texRivalsaPerc");

            // Same test as for sale invoice forms, but without printing the values.
            if (comRitenuta.getSelectedIndex() <= 0 && CastUtils.toInteger0(texRivalsaPerc.getText()) == 0) {
                checkRitenuta.setVisible(false);
                checkRivalsa.setVisible(false);
                checkAnticipazioni.setVisible(false);
            }

        }

        // Checked whichever branch ran, so the anticipazioni box also depends on the personal
        // setting.
        if (!main.getPersonalContain("anticipazioni")) {
            checkAnticipazioni.setVisible(false);
        }
        
    }

}
}
