/*
 * A flat button drawn as a filled rectangle with a one-pixel border and a centred label. Its
 * colours depend on f_93623_, on hover and on the accent flag. A press forwards to the OnPress
 * callback given to the constructor.
 */
package com.renbemex.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public final class BamsMenuButton extends AbstractButton {
 /**
  * accent switches both fill and border from the slate palette to the purple one.
  */
 private final OnPress onPress; private final boolean accent;
 public BamsMenuButton(int x,int y,int width,int height,Component text,boolean accent,OnPress onPress){super(x,y,width,height,text);this.onPress=onPress;this.accent=accent;}
 @Override public void m_5691_(){onPress.onPress(this);} @Override protected void m_168797_(NarrationElementOutput output){m_168802_(output);}
 @Override protected void m_87963_(GuiGraphics g,int mx,int my,float pt){
  boolean hover = m_198029_();
  // When f_93623_ is false the dim colours win even under the cursor, so hover only matters for
  // the other state.
  int fill = !f_93623_ ? 0xAA11151C : hover ? (accent ? 0xDD6746A5 : 0xDD283443) : (accent ? 0xCC493276 : 0xCC18212C);
  int border = !f_93623_ ? 0xFF333943 : hover ? (accent ? 0xFFE7C76B : 0xFF8EA8C6) : (accent ? 0xFF9B79CF : 0xFF48566A);
  g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,fill);g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+1,border);g.m_280509_(m_252754_(),m_252907_()+f_93619_-1,m_252754_()+f_93618_,m_252907_()+f_93619_,border);g.m_280509_(m_252754_(),m_252907_(),m_252754_()+1,m_252907_()+f_93619_,border);g.m_280509_(m_252754_()+f_93618_-1,m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,border);
  int c = f_93623_ ? 0xFFF2F4F8 : 0xFF777B84;
  // The label's y offset centres an 8-pixel text height inside the button.
  g.m_280653_(Minecraft.m_91087_().f_91062_,m_6035_(),m_252754_()+f_93618_/2,m_252907_()+(f_93619_-8)/2,c);
 }
 @FunctionalInterface public interface OnPress { void onPress(BamsMenuButton button); }
}
