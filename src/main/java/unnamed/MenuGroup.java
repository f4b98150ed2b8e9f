/*
 * Named, ordered list of menu items backed by a Vector; getItem returns items in the order they
 * were added, cast back to MenuItem.
 */
package unnamed;

import java.util.Vector;

public final class MenuGroup
{
  public String name;
  private Vector items;
  
  
  public MenuGroup(String name)
  {
    this.name = name;
    items = new Vector();
  }
  
  
  public final void addItem(MenuItem item)
  {
    items.addElement(item);
  }
  
  
  public final int size()
  {
    return items.size();
  }
  
  
  public final MenuItem getItem(int index)
  {
    return (MenuItem)items.elementAt(index);
  }
}
