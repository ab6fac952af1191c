package com.renbemex.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * A flat-drawn button; accent switches to a second colour set.
 */
public final class BamsMenuButton extends AbstractButton {
 private final OnPress onPress; private final boolean accent;
 public BamsMenuButton(int x,int y,int width,int height,Component text,boolean accent,OnPress onPress){super(x,y,width,height,text);this.onPress=onPress;this.accent=accent;}
 /**
  * Pressing runs the supplied callback; narration reports only the default message.
  */
 @Override public void m_5691_(){onPress.onPress(this);} @Override protected void m_168797_(NarrationElementOutput output){m_168802_(output);}
 @Override protected void m_87963_(GuiGraphics g,int mx,int my,float pt){
  boolean hover = m_198029_();
  // An inactive button ignores hover and accent.
  int fill = !f_93623_ ? -1441721060 : hover ? (accent ? -580434267 : -584567741) : (accent ? -867618186 : -870833876);
  int border = !f_93623_ ? -13420221 : hover ? (accent ? -1587349 : -7427898) : (accent ? -6587953 : -12036502);
  g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,fill);g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+1,border);g.m_280509_(m_252754_(),m_252907_()+f_93619_-1,m_252754_()+f_93618_,m_252907_()+f_93619_,border);g.m_280509_(m_252754_(),m_252907_(),m_252754_()+1,m_252907_()+f_93619_,border);g.m_280509_(m_252754_()+f_93618_-1,m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,border);
  int c = f_93623_ ? -854792 : -8946812;
  // The label is centred, with the vertical offset assuming text about 8 pixels tall.
  g.m_280653_(Minecraft.m_91087_().f_91062_,m_6035_(),m_252754_()+f_93618_/2,m_252907_()+(f_93619_-8)/2,c);
 }
 @FunctionalInterface public interface OnPress { void onPress(BamsMenuButton button); }
}
