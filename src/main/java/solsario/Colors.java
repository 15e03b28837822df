package solsario;

import java.awt.Color;

/**
 * The colours of the world: 14 hues of 10 shades, from 0 up to 140, in the order of
 * JEntityMonitor.COLOR_STRING. Shade 0 is black, 5 the pure hue (15 red, 105 blue) and 9 white.
 * colorarray holds 32 steps per colour, so colour c is colorarray[(int) (32 * c)].
 */
public class Colors {
    static final int[] HUES = { 0x808080, 0xFF0000, 0xFF8000, 0x8B4513, 0xFFFF00, 0x008000,
            0x00FF00, 0x40E0D0, 0x00FFFF, 0x87CEEB, 0x0000FF, 0x800080, 0xFF00FF, 0xFFC0CB };

    public static final Color[] colorarray = new Color[140 * 32];

    static {
        for (int i = 0; i < colorarray.length; i++) {
            Color hue = new Color(HUES[i / 320]);
            double shade = (i % 320) / 32.0;
            // t runs from -1 (black) at shade 0 through 0 (the hue) at 5 to 1 (white) at 9
            double t = (shade < 5) ? shade / 5 - 1 : Math.min(1, (shade - 5) / 4);
            colorarray[i] = new Color(mix(hue.getRed(), t), mix(hue.getGreen(), t),
                    mix(hue.getBlue(), t));
        }
    }

    static int mix(int c, double t) {
        return (int) Math.round(c + ((t < 0) ? c : 255 - c) * t);
    }
}
