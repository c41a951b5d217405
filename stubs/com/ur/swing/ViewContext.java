// Stand-in for the host: what a screen needs to build its widgets, fonts and forms.
package com.ur.swing;

public class ViewContext {

  private final URFontFactory fontFactory = new URFontFactory();

  public WidgetFactory createWidgetFactory() {
    return new WidgetFactory();
  }

  public URFontFactory getFontFactory() {
    return fontFactory;
  }

  public FormBuilder createFormBuilder() {
    return new FormBuilder();
  }
}
