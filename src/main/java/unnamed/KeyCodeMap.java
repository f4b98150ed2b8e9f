package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Turns device key codes into bit flags for game actions; codes not listed give 0.
 */
public class KeyCodeMap
{

 public static final Font smallFont = Font.getFont(0, 0, 8);
  /**
   * Digit keys 48 to 57 map to single bits from 128 up to 65536; some soft keys return several
   * bits combined.
   */
  public final static int toGameAction(int keyCode){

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
      case 42:
        return 131072;
      case 35:
        return 262144;
      case 48:
        return 128;
      case 49:
        return 256;
      case 50:
        return 512;
      case 51:
        return 1024;
      case 52:
        return 2048;
      case 53:
        return 4096;
      case 54:
        return 8192;
      case 55:
        return 16384;
      case 56:
        return 32768;
      case 57:
        return 65536;
      default:
        return 0;
     }
  }
}
