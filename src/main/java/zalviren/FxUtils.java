/*
 * Flashes a component's foreground in a given colour and blends it back to the component's own
 * colour on a Swing timer. The own colour is kept in a client property, so fades that overlap
 * share one target.
 */
package zalviren;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Effetti grafici del plug-in.
 */
public class FxUtils {

	private static final String COLORE_ORIGINALE = "zalviren.fade.colore";

	/**
	 * Mostra il colore e lo riporta in circa un secondo al colore proprio del componente; un
	 * secondo fade durante il primo torna comunque al colore proprio.
	 */
	public static void fadeForeground(final JComponent comp, final Color colore) {
		// It is stored only when absent, so a fade started midway keeps the first saved colour
		// rather than the current blend.
		if (comp.getClientProperty(COLORE_ORIGINALE) == null) {
			comp.putClientProperty(COLORE_ORIGINALE, comp.getForeground());
		}
		final Color fine = (Color) comp.getClientProperty(COLORE_ORIGINALE);
		comp.setForeground(colore);
		final Timer timer = new Timer(50, null);
		timer.addActionListener(new ActionListener() {
			int passo = 0;

			public void actionPerformed(ActionEvent e) {
				// 20 ticks of 50 ms make about one second. At tick 10, f = 0.5, and a red of 255
				// going toward 0 gives round(127.5) = 128.
				float f = ++passo / 20f;
				if (f >= 1) {
					timer.stop();
					// Clearing the property lets a later fade save the component's colour again.
					comp.putClientProperty(COLORE_ORIGINALE, null);
					comp.setForeground(fine);
				} else {
					comp.setForeground(new Color(misto(colore.getRed(), fine.getRed(), f), misto(colore.getGreen(), fine.getGreen(), f),
							misto(colore.getBlue(), fine.getBlue(), f)));
				}
			}
		});
		timer.start();
	}

	private static int misto(int da, int a, float f) {
		return Math.round(da + (a - da) * f);
	}
}
