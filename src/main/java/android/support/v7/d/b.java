/*
 * Holds an attribute id array for RecyclerView and the index constants that pick each entry out of
 * it; the static block fills the array so each constant matches its slot.
 */
package android.support.v7.d;

public final class b
{
  public static final int[] RecyclerView;
  public static final int RecyclerView_android_orientation = 0;
  public static final int RecyclerView_layoutManager = 1;
  public static final int RecyclerView_reverseLayout = 3;
  public static final int RecyclerView_spanCount = 2;
  public static final int RecyclerView_stackFromEnd = 4;
  
  static
  {
    RecyclerView = new int[] { 16842948, 2130772178, 2130772179, 2130772180, 2130772181 };
  }
}
