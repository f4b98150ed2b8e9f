/*
 * Static message reporting, configured once by init. In debug mode both showError and log print to
 * standard output. Otherwise log does nothing, and showError shows a timed alert on the MIDlet's
 * display, or throws a RuntimeException if no MIDlet was given.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Logger
{
  private static boolean debug = false;
  private static MIDlet midlet = null;
  private static int alertTimeout;
  
  
  private Logger() {}
  
  
  public static final void init(MIDlet midlet, boolean debug, int alertTimeout)
  {
    Logger.midlet = midlet;
    Logger.debug = debug;
    Logger.alertTimeout = alertTimeout;
  }
  
  
  public static final void showError(String message)
  {
    if (debug)
    {
      System.out.println(message);
      return;
    }
    
    if (midlet != null)
    {
      Alert alert = new Alert("Error!", message, null, null);
      alert.setTimeout(alertTimeout);
      Display.getDisplay(midlet).setCurrent(alert);
      return;
    }
    
    throw new RuntimeException(message);
  }
  
  
  public static final void log(String message)
  {
    if (debug)
      System.out.println(message);
  }
}
