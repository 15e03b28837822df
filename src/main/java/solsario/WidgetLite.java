package solsario;

import java.awt.Font;

/**
 * What the widgets share.
 */
public class WidgetLite {
    public static final Font WIDGET_FONT = new Font("SansSerif", Font.PLAIN, 12);
}
