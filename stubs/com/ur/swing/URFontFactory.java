// Stand-in for the host: fonts sized and styled relative to the look and feel's label font.
package com.ur.swing;

import java.awt.Font;

import javax.swing.UIManager;

public class URFontFactory {

  public enum Size {
    SMALL(0.9f), MEDIUM(1.1f);

    private final float scale;

    Size(float scale) {
      this.scale = scale;
    }
  }

  public enum Style {
    ITALIC(Font.ITALIC);

    private final int awtStyle;

    Style(int awtStyle) {
      this.awtStyle = awtStyle;
    }
  }

  public Font getRelativeFont(Size size) {
    Font base = UIManager.getFont("Label.font");
    return base.deriveFont(base.getSize2D() * size.scale);
  }

  public Font getRelativeFont(Style style, Size size) {
    return getRelativeFont(size).deriveFont(style.awtStyle);
  }
}
