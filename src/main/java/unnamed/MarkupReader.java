/*
 * Reads markup from a classpath resource one node at a time, returning a TagElement (kind 0 for an
 * opening tag, 1 for a closing or self-closing tag) or a TextNode. open must come first; readNode
 * then reads from static stream state, and close releases it. Reading text stops on the '<' of the
 * next tag, so inTag records that the '<' was already consumed and the next call starts inside the
 * tag. With lowerCase set, names, attribute values and text are lowercased.
 */
package unnamed;

import java.io.DataInputStream;

public final class MarkupReader
{
  /**
   * Static, so the setting applies to every later parse until changed.
   */
  private static boolean lowerCase = false;
  private static DataInputStream input;
  private static boolean inTag;
  
  
  public static final void setLowerCase(boolean lowerCase)
  {
    MarkupReader.lowerCase = lowerCase;
  }
  
  
  /**
   * The resource path is resolved through this class, so it is taken relative to the package
   * unless it starts with '/'.
   */
  public static final void open(String path)
  {
    inTag = false;
    MarkupReader.input =
      new DataInputStream(MarkupReader.class.getResourceAsStream(path));
  }
  
  
  public static final StringSource readNode()
  {
    return parseNode(inTag);
  }
  
  
  /**
   * tag is true when the previous call already consumed this tag's '<'.
   */
  private static StringSource parseNode(boolean tag)
  {
    String text = null;
    
    try
    {
      if (tag)
        text = String.valueOf('<');
      else
      {
        char ch;
        // Each byte becomes one char in the range 0 to 255.
        text = String.valueOf(ch = (char)input.readUnsignedByte());
        
        if (ch == '<')
          tag = true;
      }
      
      // The loop ends at the '>' of a tag or at the '<' that ends text. At end of stream the read
      // throws, and the catch keeps the text gathered so far; null results only when the first
      // byte cannot be read in text mode.
      int done = 0;
      
      while (done == 0)
      {
        char ch = (char)input.readUnsignedByte();
        
        if (tag)
        {
          text += String.valueOf(ch);
          
          if (ch == '>')
          {
            done = 1;
            inTag = false;
          }
        }
        else
        {
          l:
          {
            if (ch != '<')
            {
              text += String.valueOf(ch);
              break l;
            }
            
            // a new tag starts; its '<' is already consumed
            done = 1;
            inTag = true;
          }
        }
      }
    }
    catch (Exception e) {}
    
    if (text == null)
      return null;
    
    StringSource node;
    
    if (tag)
    {
      String name = "";
      int nameDone = 0;
      int quoted = 0;
      int attrCount = 0;
      int nameEnd = 0;
      
      // Scans between '<' and '>', skipping unquoted '/'. The name is everything before the first
      // space, and each unquoted space counts one attribute; for <a href="x y" id=b> the name is a
      // and the count is 2.
      for (int k = 1; k < text.length() - 1; ++k)
      {
        char ch = text.charAt(k);
        
        if (quoted != 0 || ch != '/')
        {
          l:
          {
            if (ch == ' ')
            {
              if (quoted == 0)
                ++attrCount;
              
              if (nameDone == 0)
              {
                nameDone = 1;
                nameEnd = k;
              }
              
              break l;
            }
            
            if (nameDone == 0)
              name += ch;
            
            if (ch == '"')
              quoted = (quoted == 0) ? 1 : 0;
          }
        }
      }
      
      String[] names = null;
      String[] values = null;
      
      if (attrCount > 0)
      {
        names = new String[attrCount];
        values = new String[attrCount];
        int inAttrValue = 0;
        int attrIndex = 0;
        int inQuote = 0;
        int inName = 0;
        String attrName = "";
        String attrValue = "";
        
        // Walks the attributes from the end of the name: a non-space starts a name, '=' starts a
        // value, a quote starts a value that runs to the next quote, and an unquoted value ends at
        // a space or '>'. For id=b> this stores id and b.
        for (int pos = nameEnd; pos < text.length(); ++pos)
        {
          char ch = text.charAt(pos);
          
          if (inQuote == 0 && ch == '/')
            continue;
          
          if (inQuote != 0)
          {
            if (ch == '"')
            {
              inQuote = 0;
              inAttrValue = 0;
              
              if (lowerCase)
              {
                attrName = attrName.toLowerCase();
                attrValue = attrValue.toLowerCase();
              }
              
              names[attrIndex] = attrName;
              values[attrIndex] = attrValue;
              ++attrIndex;
            }
            else
              attrValue += ch;
          }
          else if (inAttrValue != 0)
          {
            if (ch == '"') // quoted value begins here
              inQuote = 1;
            else if (ch != ' ' && ch != '>')
              attrValue += ch;
            else // unquoted value ends here
            {
              inQuote = 0;
              inAttrValue = 0;
              
              if (lowerCase)
              {
                attrName = attrName.toLowerCase();
                attrValue = attrValue.toLowerCase();
              }
              
              names[attrIndex] = attrName;
              values[attrIndex] = attrValue;
              ++attrIndex;
            }
          }
          else if (inName != 0)
          {
            if (ch == '=') // name ends here
            {
              inName = 0;
              inAttrValue = 1;
              attrValue = "";
            }
            else
              attrName += ch;
          }
          else if (ch != ' ')
          {
            attrName = "" + ch;
            inName = 1;
          }
        }
      }
      
      if (lowerCase)
        name = name.toLowerCase();
      
      // Kind 0 only if the text neither starts with "</" nor ends with "/>"; for example, <br/>
      // gives kind 1.
      if (text.charAt(1) != '/' && text.charAt(text.length() - 2) != '/') // opening tag
        node = new TagElement(0, name, attrCount, names, values);
      else
        node = new TagElement(1, name, attrCount, names, values);
    }
    else
    {
      if (lowerCase)
        text = text.toLowerCase();
      
      node = new TextNode(text);
    }
    
    return node;
  }
  
  
  /**
   * Errors while closing are ignored.
   */
  public static final void close()
  {
    try
    {
      if (input != null)
        input.close();
      
      return;
    }
    catch (Exception e) {}
  }
}
