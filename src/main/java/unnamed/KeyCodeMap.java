/*
 * Maps device key codes to int bit flags so several held keys can be kept in one mask. Each digit
 * key, star and pound owns its own bit, and some soft keys return several bits combined.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public class KeyCodeMap
{

 /**
  * One shared small plain system font, made once when the class loads.
  */
 public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  /**
   * Digit keys KEY_NUM0 to KEY_NUM9 map to single bits from 128 up to 65536; some soft keys return
   * several bits combined.
   */
  public final static int toGameAction(int keyCode){

     // Unlisted codes return 0, which sets no bit in a mask.
     switch (keyCode)
     {
      case -26:
        return 4;
      case -11:
        return 1048577;
      case -60:
        return 16;
      case -62:
        return 64;
      case -1:
        return 524289;
      case -59:
        return 8;
      case -61:
        return 32;
      case -4:
        return 4718594;
      case 65533:
        return 6291458;
      case Canvas.KEY_STAR:
        return 131072;
      case Canvas.KEY_POUND:
        return 262144;
      case Canvas.KEY_NUM0:
        return 128;
      case Canvas.KEY_NUM1:
        return 256;
      case Canvas.KEY_NUM2:
        return 512;
      case Canvas.KEY_NUM3:
        return 1024;
      case Canvas.KEY_NUM4:
        return 2048;
      case Canvas.KEY_NUM5:
        return 4096;
      case Canvas.KEY_NUM6:
        return 8192;
      case Canvas.KEY_NUM7:
        return 16384;
      case Canvas.KEY_NUM8:
        return 32768;
      case Canvas.KEY_NUM9:
        return 65536;
      default:
        return 0;
     }
  }
}
